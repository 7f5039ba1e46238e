/*
 * Adds a hidden full-size mask with a centred spinner to a RelativeLayout supplied by the caller,
 * then toggles its visibility. The constructor attaches the mask through initViews, so show and
 * hide only change visibility and never add or remove views. While visible, the mask consumes
 * every touch it receives through OverlayTouchListener, so the content beneath gets none.
 */
package cn.com.cytatro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.cytatro.util.DensityUtil;

public class LoadingOverlay2 {
	private static String TAG = "CytaTroDialogView";
	private Context context;
	private RelativeLayout rootLayout;
	private RelativeLayout maskLayout;

	public LoadingOverlay2(Context context, RelativeLayout assLayout) {
		this.context = context;
		this.rootLayout = assLayout;
		initViews();
	}

	/**
	 * The mask starts GONE and fills its parent; a 50 dp rounded box holds the small progress bar,
	 * centred in both.
	 */
	public void initViews() {
		maskLayout = new RelativeLayout(context);
		maskLayout.setVisibility(View.GONE);
		maskLayout.setOnTouchListener(new OverlayTouchListener(this));
		RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		RelativeLayout buttonBox = new RelativeLayout(context);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(DensityUtil.dpToPx(context, 15));
		drawable.setStroke(1, Color.parseColor("#707070"));
		drawable.setColor(Color.parseColor("#50707070"));
		buttonBox.setBackgroundDrawable(drawable);
		RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(context, 50), DensityUtil.dpToPx(context, 50));
		boxParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		ProgressBar progress = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		buttonBox.addView(progress, progressParams);

		maskLayout.addView(buttonBox, boxParams);

		// assLayout must be non-null, because the mask is attached to it here, before show is ever
		// called.
		rootLayout.addView(maskLayout, frameParams);
	}

	public void show() {
		// isShown is also false while an ancestor is hidden, so VISIBLE may be set again on a mask
		// that is already VISIBLE, which changes nothing.
		if (maskLayout != null && !maskLayout.isShown()) {
			maskLayout.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		// Because isShown needs every ancestor visible, a mask whose parent is hidden keeps
		// VISIBLE here and reappears with the parent.
		if (maskLayout != null && maskLayout.isShown()) {
			maskLayout.setVisibility(View.GONE);
		}
	}

}
