/*
 * Opens the reward page and lets the host place a box icon that opens it. showBoxTab builds a
 * RewardWebView, stores it in CytatroUtils, lays it over the whole activity and asks
 * AdManager.loadBox for its tabs. showBoxTabInLayout only adds the icon and saves its context and
 * listener, and onClick later passes them to showBoxTab, so that method must run before the icon
 * can be clicked.
 */
package cn.com.velnelin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.util.CytatroUtils;
import cn.com.cytatro.util.DensityUtil;

/**
 * 奖品盒:打开奖品页(RewardWebView)并向服务器请求它的标签.
 */
public class BoxTabManager implements View.OnClickListener {
	private static BoxTabManager instance;
	private Context context;
	private ADInfoInterface listener;

	public static BoxTabManager getInstance() {
		if (instance == null) {
			instance = new BoxTabManager();
		}
		return instance;
	}

	/**
	 * 奖品页铺满 Activity,标签由 loadBox 的结果(消息17)填入.
	 */
	public void showBoxTab(Context ctx, int swidth, int sheight, ADInfoInterface l) {
		CytatroUtils.rewardWebView = new RewardWebView(ctx);
		// RewardWebView's root touch listener returns this flag, so setting it true makes the page
		// consume touches that land on it.
		CytatroUtils.isClosed = true;
		((Activity) ctx).addContentView(CytatroUtils.rewardWebView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// setBoxAnim(true): 奖品页渐现
		if (CytatroUtils.boxAnim) {
			// Fading in only runs when CytatroUtils.boxAnim is set; otherwise the page appears at
			// once.
			CytatroUtils.rewardWebView.startAnimation(CytatroUtils.createAnimation(1));
		}
		// The tab request runs after the view is attached, so its result has a page to fill.
		AdManager.getInstance().loadBox(ctx, l);
	}

	/**
	 * 把 type dp 见方的宝箱图标 bg 放进 layout,点它打开奖品页.
	 */
	public void showBoxTabInLayout(Context ctx, RelativeLayout layout, Drawable bg, int type, ADInfoInterface l) {
		// These are saved for onClick, which has no other way to reach the caller's context and
		// listener.
		context = ctx;
		listener = l;
		ImageView icon = new ImageView(ctx);
		icon.setBackgroundDrawable(bg);
		icon.setOnClickListener(this);
		layout.addView(icon, new RelativeLayout.LayoutParams(DensityUtil.dpToPx(ctx, type), DensityUtil.dpToPx(ctx, type)));
	}

	@Override
	public void onClick(View v) {
		// The width and height arguments are passed as 0, since the page is sized to match its
		// parent anyway.
		showBoxTab(context, 0, 0, listener);
	}
}
