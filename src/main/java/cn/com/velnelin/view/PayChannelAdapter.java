/*
 * Supplies the rows of a list of payment channels, where each row is a centred label inside a
 * RelativeLayout. A row is built once and then reused through a ViewHolder stored in the row's
 * tag. The label text comes from the "name" entry of each HashMap in the list given to the
 * constructor. The row at the index set by setSelectedIndex is drawn white on a shared tab bitmap,
 * and all other rows are black on a transparent background, so callers set the index and then
 * notify the adapter.
 */
package cn.com.velnelin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cytatro.util.CommonUtils;
import cn.com.cytatro.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PayChannelAdapter extends BaseAdapter {
	private ArrayList items;
	private Context context;
	/**
	 * Starts at 0, so the first row shows as selected until setSelectedIndex is called.
	 */
	private int selectedIndex = 0;
	/**
	 * Created on the first selected row that is drawn, then reused for every later selected row.
	 */
	private Bitmap bg;
	/**
	 * Holds the holder of whichever row getView handled last, and each call overwrites it.
	 */
	private ViewHolder holder;

	public PayChannelAdapter(Context context, ArrayList tabList) {
		this.context = context;
		items = tabList;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With a null list nothing is built, and convertView is returned as it was passed in.
		if (items != null) {
			if (convertView == null) {
				holder = new ViewHolder(this);

				holder.layout = new RelativeLayout(context);
				holder.layout.setGravity(Gravity.CENTER);
				holder.layout.setId(1);

				holder.label = new TextView(context);
				holder.label.setId(2);
				holder.label.setTextSize(14);
				holder.label.setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(context, 60.0F)));
				holder.layout.addView(holder.label, labelParams);

				convertView = holder.layout;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String name = (String) ((HashMap) items.get(position)).get("name");
			// Appending an empty string shows a missing name as the text "null" instead of
			// throwing.
			holder.label.setText(name + "");
			// The selected tab gets a white label on a generated background bitmap
			if (selectedIndex == position) {
				if (bg == null) {
					bg = CommonUtils.createTabBitmap(context,
							DensityUtil.dipToPx(context, 80.0F),
							DensityUtil.dipToPx(context, 60.0F));
				}
				holder.label.setTextColor(Color.WHITE);
				holder.label.setBackgroundDrawable(new BitmapDrawable(bg));
			} else {
				holder.label.setTextColor(Color.BLACK);
				holder.label.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		return convertView;
	}
}
