/*
 * Converts dp and sp to pixels using the display metrics. dipToPx, dpToPx and dip2px all round by
 * adding 0.5 and truncating, while dipToPxF keeps the fraction.
 */
package cn.com.cytatro.util;

import android.content.Context;

/**
 * dp/sp 与像素的换算。各个名字都是同一种换算。
 */
public class DensityUtil {

	public static int dipToPx(Context context, float dpValue) {
		// Example: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.0, so the result is 5.
		return (int) (dipToPxF(context, dpValue) + 0.5f);
	}

	public static float dipToPxF(Context context, float dpValue) {
		return dpValue * context.getResources().getDisplayMetrics().density;
	}

	public static int dpToPx(Context context, float dpValue) {
		return dipToPx(context, dpValue);
	}

	public static int dip2px(Context context, float dpValue) {
		return dipToPx(context, dpValue);
	}

	public static int spToPx(Context context, float spValue) {
		return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
