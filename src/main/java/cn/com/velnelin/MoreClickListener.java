/*
 * Fills the "more" popup with the extra tabs and loads the one that is picked. Each click rebuilds
 * items from otherTabs as TabItem objects, whose toString gives the label shown, sets a gray-text
 * adapter and this listener on tabListView, and drops the popup below the button. An item click
 * passes its position to RewardWebView.onTabClicked.
 */
package cn.com.velnelin;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.velnelin.model.TabItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更多按钮:把 otherTabs 列进菜单浮层,点中一项时加载它的链接.
 */
class MoreClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
	final RewardWebView rewardWebView;

	MoreClickListener(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	@Override
	public void onClick(View v) {
		// Rebuilt on every click so the menu matches otherTabs as they are now.
		rewardWebView.items = new ArrayList();
		for (int i = 0; i < rewardWebView.otherTabs.size(); i++) {
			HashMap tab = (HashMap) rewardWebView.otherTabs.get(i);
			// A map without "tab_name" or "url" gives a TabItem holding null for that value.
			rewardWebView.items.add(new TabItem((String) tab.get("tab_name"), (String) tab.get("url")));
		}
		rewardWebView.tabListView.setAdapter(new ArrayAdapter(rewardWebView.context,
				android.R.layout.simple_list_item_1, rewardWebView.items) {
			// 浮层底色浅,字用标签的灰色
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView item = (TextView) super.getView(position, convertView, parent);
				item.setTextColor(Color.GRAY);
				return item;
			}
		});
		rewardWebView.tabListView.setOnItemClickListener(this);
		// The popup is anchored to the clicked "more" button and opens below it.
		rewardWebView.popupWindow.showAsDropDown(v);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// items was built in otherTabs order, so the position is also that tab's index in
		// otherTabs.
		rewardWebView.onTabClicked(position);
	}
}
