package cn.com.cytatro.view;

import android.content.Intent;
import android.view.View;

import cn.com.cytatro.api.CytaTroLBSActivity;

import java.util.HashMap;

/**
 * Opens CytaTroLBSActivity with the map's "URL" entry. If that key is missing, toString on null
 * throws when tapped.
 */
class LbsOpenClickListener implements android.view.View.OnClickListener {
	final BannerViewHandler owner;
	private final HashMap params;

	LbsOpenClickListener(BannerViewHandler handler, HashMap hashmap) {
		owner = handler;
		params = hashmap;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.owner.context, CytaTroLBSActivity.class);
		intent.putExtra("url", params.get("URL").toString());
		owner.owner.context.startActivity(intent);
	}

}
