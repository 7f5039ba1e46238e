/*
 * Switches payment channel when a list row is tapped. It reads the row's Integer "type" into
 * payType, marks the row selected and redraws the list, then reloads the web view from buildUrl.
 * payType is set first so that buildUrl sees the new channel.
 */
package cn.com.velnelin.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class PayWebView1ItemClickListener implements AdapterView.OnItemClickListener {
	final PayWebView1 webView;

	PayWebView1ItemClickListener(PayWebView1 payWebView) {
		webView = payWebView;
	}

	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		HashMap channel = (HashMap) webView.items
				.get(position);
		webView.payType = ((Integer) channel.get("type"))
				.intValue();
		webView.adapter.setSelectedIndex(position);
		webView.adapter.notifyDataSetChanged();
		webView.webView.loadUrl(webView
				.buildUrl());
	}
}
