/*
 * Builds one list row per AdData: a rounded gray image box that fills the width at 90 dp high,
 * with a status label in its bottom-right corner. The first time a row is created, getView builds
 * its views in code and stores an AdListHolder as the row's tag, so a recycled row only has its
 * label and image refreshed. Thumbnails come from an ImageLoader built with the listener passed to
 * the constructor. A bitmap returned at once is set directly, and an AdListImageCallback is handed
 * to the loader for other deliveries.
 */
package cn.com.prinoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cn.com.prinoto.image.ImageLoader;
import cn.com.prinoto.model.AdData;
import cn.com.cytatro.interfaces.FristBitmapInterface;
import cn.com.cytatro.util.CommonUtils;
import cn.com.cytatro.util.DensityUtil;

public class AdListAdapter extends BaseAdapter {
	
	/**
	 * Kept by reference, not copied; getView casts each element to AdData.
	 */
	private ArrayList items;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Holds the row that was last built or reused, so it is only meaningful within a single
	 * getView call.
	 */
	private AdListHolder holder;
	
	public AdListAdapter(Context context, ArrayList items, FristBitmapInterface listener) {
		this.context = context;
		this.items = items;
		imageLoader = new ImageLoader(listener);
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
		// The position doubles as the id, so an id follows the slot rather than the ad when items
		// are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(this.items == null){
			return null;
		}
		if (convertView == null) {
			holder = new AdListHolder(this);
			holder.root = new RelativeLayout(context);
			// Ids 1, 2 and 3 mark the root, image and label; no layout rule in this file refers to
			// them.
			holder.root.setId(1);
			holder.root.setBackgroundColor(Color.TRANSPARENT);
			holder.root.setPadding(DensityUtil.dipToPx(context, 10),
					DensityUtil.dipToPx(context, 5),
					DensityUtil.dipToPx(context, 10),
					DensityUtil.dipToPx(context, 5));
			
			holder.image = new ImageView(context);
			holder.image.setId(2);
			GradientDrawable imageDrawable = new GradientDrawable();
			imageDrawable.setCornerRadius(DensityUtil.dipToPx(context, 10));
			imageDrawable.setColor(Color.GRAY);
			holder.image.setBackgroundDrawable(imageDrawable);
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(context, 90));
			// Because the image already fills the width, centring it only changes its vertical
			// place in the padded row.
			imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			holder.label = new TextView(context);
			holder.label.setId(3);
			holder.label.setTextColor(Color.WHITE);
			holder.label.setFocusable(false);
			// The label is made unfocusable and disabled so that it does not take focus from the
			// row.
			holder.label.setEnabled(false);
			holder.label.setVisibility(View.VISIBLE);
			GradientDrawable loadLabelDrawable = new GradientDrawable();
			loadLabelDrawable.setCornerRadius(DensityUtil.dipToPx(context, 10));
			// An alpha of 150 out of 255 makes the light gray pill about 59% opaque, so the
			// thumbnail shows through it.
			loadLabelDrawable.setColor(Color.argb(150, 207, 207, 207));
			holder.label.setBackgroundDrawable(loadLabelDrawable);
			holder.label.setPadding(DensityUtil.dipToPx(context, 5),
					DensityUtil.dipToPx(context, 5),
					DensityUtil.dipToPx(context, 5),
					DensityUtil.dipToPx(context, 5));
			RelativeLayout.LayoutParams loadLabelParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Together these rules pin the label to the row's bottom-right corner, on top of the
			// image.
			loadLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			loadLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			holder.root.addView(holder.image, imageParams);
			holder.root.addView(holder.label, loadLabelParams);
			
			convertView = holder.root;
			// The tag is what the else branch reads back when the list hands this view in again.
			convertView.setTag(holder);
		} else {
			holder = (AdListHolder)convertView.getTag();
		}
		// Mode 0 shows download, 1 install and 3 downloading. Mode 2 hides the label, as a tap on
		// such a row in the paged walls does.
		holder.label.setVisibility(((AdData)this.items.get(position)).getViewMode() == 2 ? View.GONE : View.VISIBLE);
		// A mode other than 0, 1 or 3 that is also not 2 leaves the label visible with whatever
		// text the recycled row last showed.
		if(((AdData)this.items.get(position)).getViewMode() == 0){
			holder.label.setText("点击下载");
		}else if(((AdData)this.items.get(position)).getViewMode() == 1){
			System.out.println("position = " + position);
			holder.label.setText("点击安装");
		}else if(((AdData)this.items.get(position)).getViewMode() == 3){
			holder.label.setText("下载中...");
		}
		String url = ((AdData)this.items.get(position)).getThumbUrl();
		// The loader is asked for a 260 by 90 dp image, and a new AdListImageCallback is passed
		// for it to report to.
		Bitmap bitmap = imageLoader.loadImage(holder.image, url, DensityUtil.dipToPx(context, 260), 
				 DensityUtil.dipToPx(context, 90),new AdListImageCallback(this));
		if (bitmap != null) {	
        	// This is the same rounding AdListImageCallback uses, so a thumbnail looks the same
        	// whichever path sets it.
        	holder.image.setBackgroundDrawable(CommonUtils.createBitmapDrawable(CommonUtils.createRoundedCornerBitmap(bitmap)));
        }
		return convertView;
	}
}
