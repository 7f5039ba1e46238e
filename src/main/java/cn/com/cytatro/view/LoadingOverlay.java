/*
 * Adds a 50 dp rounded, translucent grey box with a small centred spinner to the middle of a
 * RelativeLayout. The constructor shows it at once, and each further show call builds and adds
 * another box.
 */
package cn.com.cytatro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cn.com.cytatro.util.DensityUtil;

/**
 * 
 * 加载旋转条类
 *
 */
public class LoadingOverlay {
	private Context context = null;
	private RelativeLayout parentLayout = null;
	private RelativeLayout overlayLayout;
	private LayoutParams overlayParams = null;
	
	public LoadingOverlay(Context cxt, RelativeLayout parent) {
		this.context = cxt;
		this.parentLayout = parent;
		this.show();
	}
	
	public void show() {
		overlayLayout = new RelativeLayout(context);
		
		GradientDrawable backgroundDrawable = new GradientDrawable();
		backgroundDrawable.setCornerRadius(DensityUtil.dip2px(context, 15));
		backgroundDrawable.setStroke(1,  Color.parseColor("#707070"));
		// The fill colour is ARGB with alpha 0x50, about 31% opaque, inside a solid 1 px border.
		backgroundDrawable.setColor(Color.parseColor("#50707070"));
		overlayLayout.setBackgroundDrawable(backgroundDrawable);
		
		overlayParams = new LayoutParams(DensityUtil.dip2px(context, 50), DensityUtil.dip2px(context, 50));
		// CENTER_IN_PARENT rules only apply because both the box and the spinner sit in
		// RelativeLayouts, so the parent passed in must be one.
		overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		ProgressBar loadingProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		LayoutParams loadingProgressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingProgressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		overlayLayout.addView(loadingProgress, loadingProgressParams);
		parentLayout.addView(overlayLayout, overlayParams);
	}
}
