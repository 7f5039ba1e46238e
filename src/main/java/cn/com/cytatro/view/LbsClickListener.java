/*
 * Opens the location activity with the URL from the distance result map that the handler attached
 * when it showed the distance line. A missing URL key throws on tap.
 */
package cn.com.cytatro.view;

import android.content.Intent;
import android.view.View;

import cn.com.cytatro.api.CytaTroLBSActivity;

import java.util.HashMap;

class LbsClickListener implements View.OnClickListener {

	public void onClick(View view) {
		Intent it = new Intent(owner.owner.context, CytaTroLBSActivity.class);
		it.putExtra("url", urlData.get("URL").toString());
		owner.owner.context.startActivity(it);
	}
	
	final AdWindowHandler owner;
	private final HashMap urlData;

	LbsClickListener(AdWindowHandler adwindowhandler, HashMap hashmap) {
		super();
		this.owner = adwindowhandler;
		this.urlData = hashmap;
	}
}
