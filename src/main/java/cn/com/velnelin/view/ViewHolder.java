/*
 * Keeps a list row's container and label, so the channel adapter can reuse them without rebuilding
 * views.
 */
package cn.com.velnelin.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	final PayChannelAdapter adapter;
	RelativeLayout layout;
	TextView label;

	ViewHolder(PayChannelAdapter adapter) {
		this.adapter = adapter;
	}
}
