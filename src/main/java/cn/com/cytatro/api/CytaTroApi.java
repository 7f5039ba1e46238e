/*
 * Public entry point of the SDK. A caller sets display options on an instance and calls
 * initWithkey, which records the key, fills the DeviceInfo singleton and starts an AdManager
 * session; after that it can request achievements or box tabs, and each request does nothing
 * without a network. Cleanup is split: hidden clears AdManager state, and destory also drops the
 * key, the overlay, the shared views, AdManager and DeviceInfo. Most state lives in CytatroUtils
 * statics and the AdManager singleton rather than in this object.
 */
package cn.com.cytatro.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.prinoto.view.AdController;
import cn.com.prinoto.view.AdListController;
import cn.com.prinoto.view.AdTabManager;
import cn.com.prinoto.view.OverlayManager;
import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.config.DeviceInfo;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.interfaces.AchievementInterface;
import cn.com.cytatro.util.CommonUtils;
import cn.com.cytatro.util.CytatroUtils;
import cn.com.cytatro.view.AdBannerView;
import cn.com.velnelin.BoxTabManager;

import java.util.Map;

public class CytaTroApi {

	public static int ANIMATION_TYPE_NONE = 0;
	public static int ANIMATION_TYPE_FADEIN = 1;
	public static int ANIMATION_TYPE_ENTER_TOP = 2;
	public static int ANIMATION_TYPE_ENTER_BOTTOM = 3;
	public static int SERVER_FORMAL = 0;
	public static int SERVER_DEBUT = 1;
	public static int BOX_TOP_LEFT = 0;
	public static int BOX_TOP_RIGHT = 1;
	public static int BOX_BOTTOM_LEFT = 2;
	public static int BOX_BOTTOM_RIGHT = 3;
	public static int DIALOG_CLOSE_MODE = 10;
	public static int ANIM_DOWN_GLIDE_MODE = 11;

	private static String Tag = "CytaTroApi";
	/**
	 * Shared instance created lazily by getInstacnce; objects built with the public constructors
	 * are separate and never become this one.
	 */
	private static CytaTroApi cytaTroApi;
	private String APP_KEY = null;

	/**
	 * Forwarded to AdManager.setMode only during initWithkey, so changing it afterwards has no
	 * effect until init runs again.
	 */
	public int closePosition = 5;

	/** 动画效果 */
	public int animationShowType = CytaTroApi.ANIMATION_TYPE_NONE;
	/** 显示loading界面 默认是true显示，false不显示 */
	public boolean isShowLoading = true;
	/** 是否可以取消 默认是true */
	public boolean isCanCanCel = true;

	public static CytaTroApi getInstacnce() {
		if (cytaTroApi == null)
			cytaTroApi = new CytaTroApi();
		return cytaTroApi;
	}

	/**
	 * 
	 * @param closePosition
	 *            关闭按钮位置 默认为5
	 * @param animationshowType
	 *            旗帜的动画效果 0为无动画 1为渐隐渐现 2为 从上向下进入 3为从下往上进入
	 * @param isShowLoading
	 *            是否显示Loading界面 true为显示 false为不显示
	 * @param isCanCanCel
	 *            是否可以取消Dialog true为可以取消 false为不能够取消
	 */
	public CytaTroApi(int closePosition, int animationshowType,
			boolean isShowLoading, boolean isCanCanCel) {
		super();
		this.closePosition = closePosition;
		this.animationShowType = animationshowType;
		this.isShowLoading = isShowLoading;
		this.isCanCanCel = isCanCanCel;

	}

	public CytaTroApi() {
		super();
	}

	/**
	 * Only logs an error when the key is blank. Otherwise ctx goes to DeviceInfo.init, which casts
	 * it to Activity, so ctx must be one.
	 */
	public void initWithkey(String APP_KEY, Context ctx) {
		if (CytatroUtils.isBlank(APP_KEY)) {
			Log.e(Tag, "please input APP_KEY");
			return;
		} else {
			this.APP_KEY = APP_KEY;
		}
		System.out.println("APP_KEY = " + APP_KEY);
		DeviceInfo.getInstance().init(ctx);

		// The cast selects the startSession overload taking a String array, since a bare null
		// would match both it and the String overload.
		AdManager.getInstance().startSession(ctx, this.APP_KEY, (String[]) null);

		// The four instance settings are forwarded in a fixed pairing: isShowLoading to
		// setGpsEnabled, isCanCanCel to setLocationEnabled, closePosition to setMode and
		// animationShowType to setLevel. Set them before calling init.
		AdManager.getInstance().setGpsEnabled(isShowLoading);

		AdManager.getInstance().setLocationEnabled(isCanCanCel);

		AdManager.getInstance().setMode(closePosition);
		AdManager.getInstance().setLevel(animationShowType);

	}

	public void initWithkey(String APP_KEY, Context ctx, String SERVER_TYPE) {
		if (CytatroUtils.isBlank(APP_KEY)) {
			Log.e(Tag, "please input APP_KEY");
			return;
		} else {
			this.APP_KEY = APP_KEY;
		}
		System.out.println("APP_KEY = " + APP_KEY);
		DeviceInfo.getInstance().init(ctx);

		// Same as the two-argument init, except that the server type string is passed through to
		// startSession.
		AdManager.getInstance().startSession(ctx, this.APP_KEY, SERVER_TYPE);

		AdManager.getInstance().setGpsEnabled(isShowLoading);

		AdManager.getInstance().setLocationEnabled(isCanCanCel);

		AdManager.getInstance().setMode(closePosition);
		AdManager.getInstance().setLevel(animationShowType);

	}

	/**
	 * 显示广告
	 * 
	 * @param container
	 *            　广告容器
	 */
	public void showAchievement(final Context ctx,
			final FrameLayout container, Map placementMap,
			final String placementName,
			ADInfoInterface infoInterfaceListener,
			final AchievementInterface achievementListener) {

		if (!CommonUtils.isNetworkAvailable(ctx)) {
			return;
		}

		// The banner view is stored in a shared static before loading, so destory can drop it
		// later.
		CytatroUtils.adBannerView = new AdBannerView(ctx, container);

		AdManager.getInstance().loadAchievementWithLayout(ctx, container, placementMap,
				placementName, infoInterfaceListener, achievementListener);

	}

	/**
	 * @param context
	 *            上下文
	 */
	public void boxTab(Context context, int swidth, int sheight,
			ADInfoInterface infoInterfaceListener) {

		// Both boxTab overloads return silently when there is no network, without notifying the
		// listener.
		if (!CommonUtils.isNetworkAvailable(context)) {
			return;
		}
		
		BoxTabManager.getInstance().showBoxTab(context, swidth, sheight, infoInterfaceListener);
	}

	/**
	 * 
	 * @param type
	 *            广告类型
	 * @param bg
	 *            广告背景图片
	 */
	public void boxTab(Context context, RelativeLayout relativeLayout,
			Drawable bg, int type, ADInfoInterface infoInterfaceListener) {
		if (!CommonUtils.isNetworkAvailable(context)) 
			return;
		
		BoxTabManager.getInstance().showBoxTabInLayout(context, relativeLayout, bg, type, infoInterfaceListener);
	}

	public void closeLBS() {
		AdManager.getInstance().setLocationInfo(null);
		AdManager.getInstance().stopLocation();
	}

	/** 隐藏广告 */
	public void hidden() {
		AdManager.getInstance().clearState();
	}

	/** 销毁集合系统资源 */
	public void destory() {
		// Clears AdManager state first, then drops the key and the static views, and releases
		// AdManager and DeviceInfo last; initWithkey must run again before ads can load.
		hidden();
		this.APP_KEY = null;
		OverlayManager.getInstance().clear();
		if (CytatroUtils.payWebView0 != null)
			CytatroUtils.payWebView0 = null;
		if(CytatroUtils.payWebView1 != null)
			CytatroUtils.payWebView1 = null;
		if (CytatroUtils.adBannerView != null)
			CytatroUtils.adBannerView = null;
		if (CytatroUtils.adPopupView != null)
			CytatroUtils.adPopupView = null;
		if (CytatroUtils.rewardWebView != null)
			CytatroUtils.rewardWebView = null;
		AdManager.getInstance().release();
		DeviceInfo.getInstance().destroy();
	}

	/** 关闭积分墙 */
	public void closeExchangeBox(Context ctx) {

		OverlayManager.getInstance().clear();
	}

	/** 关闭框下载框 */
	public void destoryView(Context context) {

		// With no ad showing, loading or clicked, the context is cast to Activity and finished.
		// Otherwise the activity stays open, and only the pay web views and the controller chosen
		// by wallType 1, 2 or 3 are released; any other wallType releases no controller.
		if (!CytatroUtils.isShowingAd && !CytatroUtils.isLoading
				&& !CytatroUtils.isClicked) {
			((Activity) context).finish();
		} else {
			if (CytatroUtils.payWebView0 != null)
				CytatroUtils.payWebView0.release();
			if (CytatroUtils.payWebView1 != null) 
				CytatroUtils.payWebView1.release();

			if (CytatroUtils.wallType == 1)
				AdController.getInstance().release();
			else if (CytatroUtils.wallType == 2)
				AdListController.getInstance().release();
			else if (CytatroUtils.wallType == 3)
				AdTabManager.getInstance().release();
		}
	}

	public void setAchievementEndMode(int Dialogmode) {
		CytatroUtils.achievementEndMode = Dialogmode;
	}

	public void setBoxAnim(boolean boxAnim) {
		CytatroUtils.boxAnim = boxAnim;
	}
}
