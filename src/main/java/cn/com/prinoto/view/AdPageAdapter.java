/*
 * Builds one page of the ad grid. The constructor copies at most three AdData items, the ones for
 * the given page index, out of the full list. getView lays out each item as a shadowed container
 * that holds a fixed-size image, with a status label on the container's bottom-right corner, and
 * tags the row with an AdGridHolder so recycled rows are only refreshed. Thumbnails load through
 * an ImageLoader whose listener is an AdShowCallback. Each one is rounded to imageWidth by
 * imageHeight, either at once or later in AdGridImageCallback, which reads context and both sizes
 * from this adapter.
 */
package cn.com.prinoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prinoto.image.ImageLoader;
import cn.com.prinoto.model.AdData;
import cn.com.cytatro.util.CommonUtils;
import cn.com.cytatro.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  适配器对象，用于加载列表中的每一项数据源
 *  */
public class AdPageAdapter extends BaseAdapter {
	
	/**
	 * Holds only this page's slice, a new list that is separate from the caller's.
	 */
	List items;
	
	Context context;
	private ImageLoader imageLoader = null;
	private AdGridHolder holder;
	private int itemWidth = 0;
	private int itemHeight = 0;
	/**
	 * AdGridImageCallback reads imageWidth and imageHeight, so both must be set before any getView
	 * call; the constructor sets them.
	 */
	int imageWidth = 0;
	int imageHeight = 0;
	private int currentIndex = -1;
	
	public AdPageAdapter(Context context,ArrayList items,int pageIndex){
		this.context = context;
		this.items = new ArrayList();
		int itemCounter = 3;//每页停留3个项目
		// For example, pageIndex 2 gives startIndex 6 and finishIndex 9, so items 6, 7 and 8 are
		// copied.
		int startIndex = pageIndex * itemCounter;//该页的起始索引
		int finishIndex = startIndex + itemCounter;
		
		// The size check keeps the last page short: with 7 items, page 2 copies only item 6, and a
		// page past the end copies none.
		for(int i=startIndex;i<items.size() && i<finishIndex;i++){
			this.items.add(items.get(i));
		}
		itemWidth = DensityUtil.dip2px(context, 260);
		itemHeight = DensityUtil.dip2px(context, 100);
		// The image is 14 dp wider than the item and 14 dp shorter, so a 260 by 100 dp item gives
		// roughly a 274 by 86 dp image, converted to pixels piece by piece.
		imageWidth = itemWidth + DensityUtil.dip2px(context, 14);
		imageHeight = itemHeight - DensityUtil.dip2px(context, 14);
		imageLoader = new ImageLoader(new AdShowCallback(this, context));
		
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(this.items == null){
			// With no items, the recycled view is returned unchanged, and that view may be null.
			return convertView;
		}
		if (convertView == null) {
			holder = new AdGridHolder(this);
			holder.root = new RelativeLayout(context);
			holder.root.setId(1);
			holder.root.setBackgroundColor(Color.TRANSPARENT);
			holder.imageContainer = new LinearLayout(context);
			holder.imageContainer.setId(4);
			// The container's background is a shadow bitmap sized itemWidth by itemHeight pixels,
			// and the container centres the image inside it.
			holder.imageContainer.setBackgroundDrawable(new BitmapDrawable(CommonUtils.createShadowBitmap(context, itemWidth, itemHeight)));
			holder.imageContainer.setGravity(Gravity.CENTER);
			
			RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dip2px(context, 100));
			// Although named for the root, these params size the image container when it is added
			// below: full width, 100 dp high, centred.
			rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			holder.image = new ImageView(context);
			holder.image.setId(2);
			ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(
					imageWidth, imageHeight);
			holder.image.setLayoutParams(imageParams);
			holder.imageContainer.addView(holder.image);
			
			holder.label = new TextView(context);
			holder.label.setId(3);
			holder.label.setTextColor(Color.WHITE);
			holder.label.setFocusable(false);
			holder.label.setEnabled(false);
			holder.label.setVisibility(View.VISIBLE);
			GradientDrawable labelDrawable = new GradientDrawable();
			labelDrawable.setCornerRadius(DensityUtil.dip2px(context, 5));
			labelDrawable.setColor(Color.argb(150, 207, 207, 207));
			holder.label.setBackgroundDrawable(labelDrawable);
			holder.label.setPadding(DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5));
			
			RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			labelParams.setMargins(0, 0, DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 3));
			// The rules refer to id 4, the image container, so the label sits 3 dp in from the
			// container's bottom-right corner rather than the row's.
			labelParams.addRule(RelativeLayout.ALIGN_RIGHT,4);
			labelParams.addRule(RelativeLayout.ALIGN_BOTTOM,4);
			
			holder.root.addView(holder.imageContainer,rootParams);
			holder.root.addView(holder.label,labelParams);
			convertView = holder.root;
			convertView.setTag(holder);
		} else {
			holder = (AdGridHolder)convertView.getTag();
		}
		// Mode 0 shows download, 1 install and 3 downloading. Mode 2 hides the label, as a tap on
		// such a row does.
		holder.label.setVisibility(((AdData)this.items.get(position)).getViewMode() == 2 ? View.GONE : View.VISIBLE);
		// As in AdListAdapter, a mode outside 0 to 3 keeps the label visible with the text a
		// recycled row last showed.
		if(((AdData)this.items.get(position)).getViewMode() == 0){
			holder.label.setText("点击下载");
		}else if(((AdData)this.items.get(position)).getViewMode() == 1){
			holder.label.setText("点击安装");
		}else if(((AdData)this.items.get(position)).getViewMode() == 3){
			holder.label.setText("下载中...");
		}
		String thumbUrl = ((AdData)this.items.get(position)).getThumbUrl();
		// The loader is given the same imageWidth by imageHeight that the rounding uses, so both
		// paths produce images of the same size.
		Bitmap bitmap = imageLoader.loadImage(holder.image, thumbUrl, imageWidth, imageHeight,new AdGridImageCallback(this));
		if (bitmap != null) {	
        	holder.image.setBackgroundDrawable(CommonUtils.createBitmapDrawable(CommonUtils.createRoundedBitmap(context,bitmap,imageWidth,imageHeight)));
        }
		return convertView;
	}
}
