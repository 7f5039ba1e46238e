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
	final BannerHandler2 owner;
	private final HashMap params;

	LbsOpenClickListener(BannerHandler2 bannerhandler2, HashMap hashmap) {
		owner = bannerhandler2;
		params = hashmap;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.owner.context, CytaTroLBSActivity.class);
		intent.putExtra("url", params.get("URL").toString());
		owner.owner.context.startActivity(intent);
	}

}
