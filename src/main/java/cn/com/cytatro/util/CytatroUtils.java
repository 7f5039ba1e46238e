/*
 * Holds the SDK's process-wide static state, which other classes read and write: the ad views
 * currently shown, and display and flow flags. It also provides helpers for request parameters,
 * token expiry, cache cleanup, device and network lookups, and banner animations. The lookups
 * catch any exception and return null, or -1 for the network type, so callers get a value instead
 * of an exception.
 */
package cn.com.cytatro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.com.cytatro.config.DeviceInfo;
import cn.com.cytatro.config.LocationInfo;
import cn.com.cytatro.config.ServerConfig;
import cn.com.cytatro.view.AdBannerView;
import cn.com.cytatro.view.AdPopupView;
import cn.com.velnelin.RewardWebView;
import cn.com.velnelin.view.PayWebView0;
import cn.com.velnelin.view.PayWebView1;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

/**
 * SDK 的共享状态（当前的广告视图与标志）和通用方法。
 */
public class CytatroUtils {

	/** 成就广告（CytaTroApi.showAchievement） */
	public static AdBannerView adBannerView;
	/** 截图弹窗 */
	public static AdPopupView adPopupView;
	/** 奖品盒 */
	public static RewardWebView rewardWebView;
	public static PayWebView0 payWebView0;
	public static PayWebView1 payWebView1;
	/** PayWebView0 / PayWebView1 正在显示 */
	public static boolean isShowingAd;
	public static boolean isLoading;
	public static boolean isClicked;
	public static boolean isClosed;
	/** 积分墙首图已注册 */
	public static boolean isRegistered;
	/** 支付结果页的前缀（支付页以 cytatro 协议返回结果） */
	public static String baseUrl = "cytatro://";
	/** 打开的积分墙：1 AdController，2 AdListController，3 AdTabManager */
	public static int wallType;
	/** setAchievementEndMode */
	public static int achievementEndMode;
	/** setBoxAnim */
	public static boolean boxAnim;
	/** 关闭按钮位置（setMode），默认靠右 */
	public static int closeGravity = Gravity.RIGHT;
	/** 旗帜的进入动画（setLevel），见 CytaTroApi.ANIMATION_TYPE_* */
	public static int animationType;
	/** true 时关闭按钮等图标用代码绘制，false 时用 assets 中的图片 */
	public static boolean drawIcons;

	/** 图片缓存保留的时间 */
	static final long CACHE_TTL = 3 * 24 * 3600 * 1000L;

	public static boolean isBlank(String str) {
		// A whitespace-only string counts as blank, because " \t" trims to length 0.
		return str == null || str.trim().length() == 0;
	}

	public static void logEvent(String tag, String code, int level) {
		// level is an android.util.Log priority; callers pass 4, which is Log.INFO.
		Log.println(level, tag, code);
	}

	/**
	 * 鉴权时上报的设备、网络和位置参数；extra 依次放在 "ext0"、"ext1"…
	 */
	public static HashMap buildRequestParams(Context context, LocationInfo locationInfo, String[] extra) {
		// The device and app keys are always present, though any value may be null where its
		// lookup failed, as appVersion is when the package lookup throws. The location keys are
		// added only for a non-null locationInfo.
		HashMap params = new HashMap();
		params.put("os", "android");
		params.put("osVersion", getOsVersion());
		params.put("appVersion", getAppVersionName(context));
		params.put("sdkVersion", ServerConfig.sdkVersion);
		params.put("package", context.getPackageName());
		params.put("netType", getNetworkType(context));
		params.put("screenWidth", DeviceInfo.getInstance().getScreenWidth());
		params.put("screenHeight", DeviceInfo.getInstance().getScreenHeight());
		if (locationInfo != null) {
			params.put("lat", locationInfo.getLatitude());
			params.put("long", locationInfo.getLongitude());
			params.put("province", locationInfo.getProvince());
			params.put("city", locationInfo.getCity());
			params.put("district", locationInfo.getDistrict());
			params.put("addr", locationInfo.getAddress());
		}
		if (extra != null) {
			for (int i = 0; i < extra.length; i++) {
				// Example: extra {"a", "b"} adds "ext0"="a" and "ext1"="b"; a null array or an
				// empty array adds nothing.
				params.put("ext" + i, extra[i]);
			}
		}
		return params;
	}

	/**
	 * tokenTime 是取得 token 的时间（毫秒），ttl 是服务器给的有效期（秒）
	 */
	public static boolean isTimeExpired(long tokenTime, long ttl) {
		// Example: tokenTime 1,000,000 ms with ttl 60 s expires once now reaches 1,060,000, since
		// the test is >=. A ttl of 0 is expired at once.
		return new Date().getTime() - tokenTime >= ttl * 1000L;
	}

	/**
	 * 删除过期的广告图片缓存
	 */
	public static void clearExpiredCache(Context context) {
		// listFiles returns null when the directory cannot be listed; the method then returns
		// without deleting anything.
		File[] files = AdUtils.getCacheDir().listFiles();
		if (files == null)
			return;
		long now = new Date().getTime();
		for (int i = 0; i < files.length; i++) {
			// CACHE_TTL is 3 × 24 × 3600 × 1000 = 259,200,000 ms. A file modified more than that
			// before now is deleted; one exactly that old is kept.
			if (now - files[i].lastModified() > CACHE_TTL)
				files[i].delete();
		}
	}

	/**
	 * 当前网络类型（ConnectivityManager.TYPE_*），无网络时为 -1
	 */
	public static int getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// A network that exists but is not connected also yields -1.
			if (info != null && info.isConnected())
				return info.getType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a SecurityException when the phone-state permission is
			// missing, becomes null.
			return tm.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getSubscriberId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// A null connection info or a missing permission throws inside the try, and the result
			// is null.
			return wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getAppVersionName(Context context) {
		try {
			// A NameNotFoundException, or any other failure, gives null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 旗帜的进入动画：1 渐现，2 从上向下，3 从下向上；其他值没有动画
	 */
	public static Animation createAnimation(int type) {
		// Type 2 starts one view height above its place (-1.0 relative to self) and slides down;
		// type 3 starts one height below and slides up. Only these types get the 500 ms duration;
		// any other type returns null.
		Animation animation = null;
		if (type == 1) {
			animation = new AlphaAnimation(0.0F, 1.0F);
		} else if (type == 2) {
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		} else if (type == 3) {
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		}
		if (animation != null)
			animation.setDuration(500);
		return animation;
	}
}
