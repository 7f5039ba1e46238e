/*
 * A Button that paints a close mark, a white circle with a black X, near its top edge, then draws
 * its own button content over it. The mark's right edge sits at offsetX, so setOffset must be
 * called before the mark appears inside the view. The Paint is shared across draws, and its colour
 * is reset before each shape.
 */
package cn.com.cytatro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.cytatro.util.DensityUtil;

/**
 * 
 * 自定义Button
 *
 */
public class ImageButton extends Button{
	private Paint paint;
	private Context context;
	private int offsetX = 0;
	private int offsetY = 0;
	public ImageView overlayImage;
	
	public ImageButton(Context cxt){
		super(cxt);
		this.setClickable(true);
		this.context = cxt;
		paint = new Paint();
	}
	
	public ImageButton(Context cxt, AttributeSet attr){
		super(cxt, attr);
		this.context = cxt;
		this.setClickable(true);
		paint = new Paint();
	}
	
	public ImageButton(Context cxt, AttributeSet attr, int defStyle){
		super(cxt, attr, defStyle);
		this.context = cxt;
		this.setClickable(true);
		paint = new Paint();
	}
	
	/**
	 * 画一个关闭按娃
	 * @param canvas
	 */
	private void drawCloseButton(Canvas canvas) {
		// The circle has radius 13 dp and is centred 13 dp left of offsetX and 13 dp down. The X
		// lines span 8 to 18 dp on both axes, so the X is centred in the circle.
		float radius = DensityUtil.dip2px(context, 13);

		paint.setColor(Color.WHITE);
		canvas.drawCircle(offsetX - DensityUtil.dip2px(context, 13), DensityUtil.dip2px(context, 13), radius, paint);
		
		paint.setStrokeWidth(3);
		paint.setColor(Color.BLACK);
		canvas.drawLine(offsetX - DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8), offsetX - DensityUtil.dip2px(context, 18), DensityUtil.dip2px(context, 18), paint);
		canvas.drawLine(offsetX - DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 18), offsetX - DensityUtil.dip2px(context, 18), DensityUtil.dip2px(context, 8), paint);
	}
	
	/**
	 * Passing the view width puts the mark in the top-right corner. With the default 0, its centre
	 * lies 13 dp left of the view, mostly off-canvas.
	 */
	public void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		overlayImage = new ImageView(context);
		overlayImage.draw(canvas);
		this.drawCloseButton(canvas);
		// Calling super last draws the button text on top of the mark.
		super.onDraw(canvas);
	}
}
