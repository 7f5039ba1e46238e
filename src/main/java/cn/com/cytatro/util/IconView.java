/*
 * Custom View that paints one of four fixed shapes, chosen by the type given to its constructor.
 * Type 0 is a white circle with a black X, 1 a light-gray rounded badge with bold text, 2 a
 * white-ringed dark circle with a white X, and 3 a panel of dark top bar, thin strip and light
 * body. Sizes pass through DensityUtil dp conversion, and one shared Paint keeps color, stroke and
 * text settings between draws. The one-argument constructor leaves type at 0, so that view draws
 * the cross.
 */
package cn.com.cytatro.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

public class IconView extends View {

	private Context context;
	private Paint paint;
	private int type;

	/**
	 * ARGB colors for the frame's top bar, the 3 dp strip under it and the lower body.
	 */
	private int topColor = 0xFF495054;
	private int stripColor = 0xFF2E3539;
	private int bottomColor = 0xFFC6CABB;

	public IconView(Context context) {
		super(context);
		this.context = context;
		paint = new Paint();
	}

	public IconView(Context context, int type) {
		super(context);
		this.context = context;
		paint = new Paint();
		this.type = type;
	}

	/**
	 * The frame is fixed at 300 dp wide: a 40 dp bar with its upper corners rounded 10 dp, a 3 dp
	 * strip, then a body down to 260 dp with its lower corners rounded. The radii arrays hold x,y
	 * pairs clockwise from top-left, so the first or last four entries are nonzero. Each
	 * ShapeDrawable uses its own Paint, not the shared one.
	 */
	private void drawFrame(Canvas canvas) {
		int roundWidth = DensityUtil.dipToPx(context, 300);
		int roundHeight = DensityUtil.dipToPx(context, 40);
		float[] r = new float[] { DensityUtil.dipToPx(context, 10), DensityUtil.dipToPx(context, 10), DensityUtil.dipToPx(context, 10), DensityUtil.dipToPx(context, 10), 0, 0, 0, 0 };
		RoundRectShape rr = new RoundRectShape(r, null, null);
		ShapeDrawable rounded = new ShapeDrawable(rr);
		Paint p = rounded.getPaint();
		p.setColor(topColor);
		rounded.setBounds(0, 0, roundWidth, roundHeight);
		rounded.draw(canvas);

		Paint rectPaint = new Paint();
		rectPaint.setColor(stripColor);
		canvas.drawRect(0, roundHeight, roundWidth, roundHeight + DensityUtil.dipToPx(context, 3), rectPaint);

		float[] br = new float[] { 0, 0, 0, 0, DensityUtil.dipToPx(context, 10), DensityUtil.dipToPx(context, 10), DensityUtil.dipToPx(context, 10), DensityUtil.dipToPx(context, 10) };
		RoundRectShape br1 = new RoundRectShape(br, null, null);
		ShapeDrawable rounded1 = new ShapeDrawable(br1);
		Paint bp = rounded1.getPaint();
		bp.setColor(bottomColor);
		rounded1.setBounds(0, roundHeight + DensityUtil.dipToPx(context, 3), roundWidth, DensityUtil.dipToPx(context, 260));
		rounded1.draw(canvas);

	}

	private void drawCloseIcon(Canvas canvas) {
		// -1 is opaque white; the 12 dp dark circle drawn over the 15 dp one leaves a 3 dp white
		// ring.
		paint.setColor(-1);
		canvas.drawCircle(DensityUtil.dipToPx(context, 15), DensityUtil.dipToPx(context, 15), DensityUtil.dipToPx(context, 15), paint);
		paint.setColor(0xFF495054);
		canvas.drawCircle(DensityUtil.dipToPx(context, 15), DensityUtil.dipToPx(context, 15), DensityUtil.dipToPx(context, 12), paint);
		paint.setStrokeWidth(DensityUtil.dipToPx(context, 3));
		paint.setColor(Color.WHITE);
		canvas.drawLine(DensityUtil.dipToPx(context, 10), DensityUtil.dipToPx(context, 10), DensityUtil.dipToPx(context, 20), DensityUtil.dipToPx(context, 20), paint);
		canvas.drawLine(DensityUtil.dipToPx(context, 10), DensityUtil.dipToPx(context, 20), DensityUtil.dipToPx(context, 20), DensityUtil.dipToPx(context, 10), paint);
	}

	private void drawCrossIcon(Canvas canvas) {
		paint.setColor(-1);
		canvas.drawCircle(DensityUtil.dipToPx(context, 13), DensityUtil.dipToPx(context, 13), DensityUtil.dipToPx(context, 13), paint);
		// This stroke width is 3 raw pixels, not dp, unlike drawCloseIcon.
		paint.setStrokeWidth(3);
		paint.setColor(Color.BLACK);
		canvas.drawLine(DensityUtil.dipToPx(context, 8), DensityUtil.dipToPx(context, 8), DensityUtil.dipToPx(context, 18), DensityUtil.dipToPx(context, 18), paint);
		canvas.drawLine(DensityUtil.dipToPx(context, 8), DensityUtil.dipToPx(context, 18), DensityUtil.dipToPx(context, 18), DensityUtil.dipToPx(context, 8), paint);
	}

	private void drawLogo(Canvas canvas) {
		// FILL keeps the badge solid; the text is 20 dp bold, with its baseline at 20 dp and 4 dp
		// in from the left.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.LTGRAY);
		RectF ovalRect = new RectF(0, 0, DensityUtil.dipToPx(context, 80), DensityUtil.dipToPx(context, 30));
		canvas.drawRoundRect(ovalRect, DensityUtil.dipToPx(context, 8), DensityUtil.dipToPx(context, 10), paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(DensityUtil.dipToPx(context, 20));
		paint.setFakeBoldText(true);
		paint.setStrokeWidth(0);
		canvas.drawText("examplesoft", DensityUtil.dipToPx(context, 4), DensityUtil.dipToPx(context, 20), paint);
	}

	/**
	 * Turns on anti-aliasing for each draw, then dispatches on type; any value outside 0 to 3
	 * draws nothing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		if (type == 0) {
			drawCrossIcon(canvas);
		} else if (type == 1) {
			drawLogo(canvas);
		} else if (type == 2) {
			drawCloseIcon(canvas);
		} else if (type == 3) {
			drawFrame(canvas);
		}
	}

}
