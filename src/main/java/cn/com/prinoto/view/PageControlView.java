/*
 * Draws the page indicator as a horizontal row of dot images. Two bitmaps are painted once in the
 * constructor: a translucent dark circle and a translucent light one. setSelectedIndex rebuilds
 * one ImageView per page and gives the selected page the light dot. setPageCount must be called
 * first, because setSelectedIndex reads the stored count.
 */
package cn.com.prinoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.cytatro.util.DensityUtil;

public class PageControlView extends LinearLayout {
	
	private Bitmap selectedBitmap = null;
	private Bitmap normalBitmap = null;
	private Context context;
	/**
	 * Zero until setPageCount is called. With zero, setSelectedIndex removes the existing dots and
	 * adds none.
	 */
	private int pageCount;

	public PageControlView(Context context) {
		super(context);
		this.context = context;
		this.normalBitmap = createNormalDot();
		this.selectedBitmap = createSelectedDot();
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.normalBitmap = createNormalDot();
		this.selectedBitmap = createSelectedDot();
	}

	private Bitmap createNormalDot() {
		// Each bitmap is 15 dp square, but the circle is centred at 5 dp with a 5 dp radius. It
		// fills only the top-left 10 dp, and the transparent rest spaces the dots apart.
		Bitmap bimap = Bitmap.createBitmap(DensityUtil.dipToPx(context, 15.0F),
				DensityUtil.dipToPx(context, 15.0F), Bitmap.Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(bimap);
		Paint p = new Paint();
		p.setAntiAlias(true);
		// Black at alpha 100 of 255 for pages that are not selected.
		p.setColor(Color.argb(100, 0, 0, 0));
		canvasTemp.drawCircle(DensityUtil.dipToPx(context, 5.0F),
				DensityUtil.dipToPx(context, 5.0F), DensityUtil.dipToPx(context, 5.0F), p);
		return bimap;
	}

	private Bitmap createSelectedDot() {
		Bitmap bimap = Bitmap.createBitmap(DensityUtil.dipToPx(context, 15.0F),
				DensityUtil.dipToPx(context, 15.0F), Bitmap.Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(bimap);
		Paint p = new Paint();
		p.setAntiAlias(true);
		// White at the same alpha marks the selected page.
		p.setColor(Color.argb(100, 255, 255, 255));
		canvasTemp.drawCircle(DensityUtil.dipToPx(context, 5.0F),
				DensityUtil.dipToPx(context, 5.0F), DensityUtil.dipToPx(context, 5.0F), p);
		return bimap;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setSelectedIndex(int selectedIndex) {
		// For a single page it returns before removeAllViews, so any children already present are
		// left as they are.
		if (this.pageCount == 1) {
			return;
		}
		// Rebuilt on every call. For example, 3 pages with index 1 give normal, selected, normal.
		this.removeAllViews();
		for (int i = 0; i < this.pageCount; i++) {
			ImageView imageView = new ImageView(this.context);
			if (i == selectedIndex) {
				imageView.setImageBitmap(this.selectedBitmap);
			} else {
				imageView.setImageBitmap(this.normalBitmap);
			}
			addView(imageView);
		}
	}
}
