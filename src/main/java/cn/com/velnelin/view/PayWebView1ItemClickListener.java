package cn.com.velnelin.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class PayWebView1ItemClickListener implements AdapterView.OnItemClickListener {
	final PayWebView1 webView;

	PayWebView1ItemClickListener(PayWebView1 paramPayWebView1) {
		webView = paramPayWebView1;
	}

	public void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		HashMap localHashMap = (HashMap) webView.items
				.get(paramInt);
		webView.payType = ((Integer) localHashMap.get("type"))
				.intValue();
		webView.adapter.setSelectedIndex(paramInt);
		webView.adapter.notifyDataSetChanged();
		webView.webView.loadUrl(webView
				.buildUrl());
	}
}
