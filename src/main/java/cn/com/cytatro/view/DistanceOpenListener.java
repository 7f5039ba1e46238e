/*
 * Click handler for the distance label that AdBannerHandler builds from an LBS result.
 */
package cn.com.cytatro.view;

import android.content.Intent;
import android.view.View;

import cn.com.cytatro.api.CytaTroLBSActivity;

import java.util.HashMap;

/**
 * Opens CytaTroLBSActivity with the LBS result's "URL".
 */
class DistanceOpenListener implements View.OnClickListener {

	final AdBannerHandler owner;
	private final HashMap data;

	DistanceOpenListener(AdBannerHandler adbannerhandler, HashMap hashmap) {
		owner = adbannerhandler;
		data = hashmap;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.owner.context, CytaTroLBSActivity.class);
		// The map must hold a non-null "URL"; toString on a missing entry throws here.
		intent.putExtra("url", data.get("URL").toString());
		// Started from the banner's context, which the label's handler also uses.
		owner.owner.context.startActivity(intent);
	}
}
