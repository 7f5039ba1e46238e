package cn.com.cytatro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cytatro.util.DensityUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示提示
 */

public class TipView {
	/**
	 * Lazy singleton without locking. Only the layout in tipLayout is tracked; hideTip takes it out
	 * of the activity and drops the activity.
	 */
	private static TipView instance;
	private TextView tipText;
	// 创建Handler对象
	Handler handler = new TipHandler(this);
	private Timer hideTimer;
	// TimerTask为java.util包中一个抽象类，用于安排一个计时任务，由它的子类定义一个用户预计执行的任务
	private TimerTask hideTask;
	private RelativeLayout tipLayout;
	private Context context;

	public static TipView getInstance() {
		if (instance == null) {
			instance = new TipView();
		}
		return instance;
	}

	/**
	 * context must be an Activity. Each call adds a new full-screen layout to the activity, with
	 * the text centered horizontally 50 dip above the bottom; hideTip removes it.
	 */
	private void buildTipView() {

		tipLayout = new RelativeLayout(context);
		tipLayout.setVisibility(View.GONE);
		tipLayout.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		tipText = new TextView(context);
		tipText.setBackgroundColor(Color.parseColor("#404040"));
		tipText.setTextColor(Color.parseColor("#ffffff"));
		tipText.setPadding(DensityUtil.dipToPx(context, 5),
				DensityUtil.dipToPx(context, 5), DensityUtil.dipToPx(context, 5),
				DensityUtil.dipToPx(context, 5));
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(0, 0, 0, DensityUtil.dipToPx(context, 50));
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tipLayout.addView(tipText, textParams);

		((Activity) context).addContentView(tipLayout, rootParams);

	};

	/**
	 * Does nothing while a tip is shown; an earlier tip not shown and its timer are dropped. No
	 * timer is started, so the tip stays until hideTip.
	 */
	public void showTip(Context context, String msg) {
		if (tipLayout == null || !tipLayout.isShown()) {
			hideTip();
			this.context = context;
			buildTipView();
			if (tipLayout != null) {

				tipText.setText(msg + "");
				tipLayout.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Replaces an earlier tip, shown or not, and its timer, then hides after time milliseconds.
	 * The Timer fires on its own thread, so TipHideTask posts to handler rather than touching
	 * views.
	 */
	public void showTipTimed(Context context, String msg, int time) {
		if (tipLayout != null) {
			hideTip();
		}
		this.context = context;
		buildTipView();
		hideTimer = new Timer();
		hideTask = new TipHideTask(this);

		if (tipLayout != null) {

			tipText.setText(msg + "");
			tipLayout.setVisibility(View.VISIBLE);
			hideTimer.schedule(hideTask, time);
		}

	}

	/**
	 * Empties the layout, takes it out of the activity and forgets it and the activity. Repeat
	 * calls only cancel the Timer again, which Timer allows.
	 */
	public void hideTip() {
		if (tipLayout != null) {
			tipLayout.setBackgroundDrawable(null);
			tipLayout.removeAllViews();
			if (tipLayout.getParent() != null)
				((ViewGroup) tipLayout.getParent()).removeView(tipLayout);
			tipLayout = null;
		}
		tipText = null;
		context = null;

		if (hideTimer != null) {
			hideTimer.cancel();
		}
		if (hideTask != null) {
			hideTask = null;
		}

	}

}
