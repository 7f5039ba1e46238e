/*
 * Singleton front of an ad SDK that runs location tracking through LocationClient, holds an
 * authorization token, and sends ad, coupon, location and achievement requests through
 * ActionInterface proxies built from ServerConfig.serverUrl. Many public calls come as an entry
 * method plus a worker. The entry method nulls token once CytatroUtils.isTimeExpired(tokenTime,
 * tokenTtl) reports expiry. It then either calls the worker with the live token, or first sends
 * authorize with a callback object that, as PullExchangeSuccessHandler shows, stores token, ttl
 * and arrival time and then calls the worker. Each request builds its own ServiceBuilder with a
 * 30000 timeout and its own error callback. startSession creates cache and locationClient, which
 * stay null until then, and release or clearState tear views, flags and cache down again.
 */
package cn.com.cytatro.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.rpc.ServiceBuilder;

import cn.com.cytatro.config.DeviceInfo;
import cn.com.cytatro.config.LocationInfo;
import cn.com.cytatro.config.ServerConfig;
import cn.com.cytatro.interfaces.ADApkInterface;
import cn.com.cytatro.interfaces.ADBitmapInterface;
import cn.com.cytatro.interfaces.ADGifInterface;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.interfaces.AchievementInterface;
import cn.com.cytatro.interfaces.ActionInterface;
import cn.com.cytatro.interfaces.GetLBSInterface;
import cn.com.cytatro.util.CommonUtils;
import cn.com.cytatro.util.CytatroUtils;
import cn.com.cytatro.util.SessionUtil;
import cn.com.cytatro.view.AdFloatWindow;
import cn.com.cytatro.view.AdWebView;
import cn.com.cytatro.view.PopShow;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
	/**
	 * Tag for every CytatroUtils.logEvent call in this class and in AuthErrorHandler and
	 * AuthErrorLogger; each call here pairs it with a negative code string and level 4.
	 */
	static String logTag = "CytaTroConnect";
	/**
	 * Created lazily by getInstance and set back to null by release, so the next getInstance
	 * returns a new manager with no token or location client.
	 */
	private static AdManager instance;
	private String appKey;
	/**
	 * Package-visible so authorize callbacks can write the server token; null makes the next entry
	 * method authorize first. getToken returns it as is even after its ttl has passed, because
	 * expiry is tested only in the entry methods.
	 */
	String token = null;
	/**
	 * Raw map replaced by a new empty one on each startSession; it is null before the first
	 * session, which is why clearState checks it.
	 */
	public HashMap cache;
	/**
	 * adViewFirst, adViewSecond, popupView and bannerView are dismissed or released and then
	 * nulled by both clearViews and clearState.
	 */
	AdFloatWindow adViewFirst;
	AdFloatWindow adViewSecond;
	AdWebView popupView;
	public PopShow bannerView;
	long tokenTime; // 请求成功Token 的时间
	long tokenTtl; // Token 的超时时间
	/**
	 * Replaced by a new client in every startSession after the old one is stopped; it is null
	 * until the first session, so startLocation and stopLocation check it.
	 */
	LocationClient locationClient = null;
	/**
	 * Last value passed to setLocationInfo; handed to buildRequestParams on every authorize and
	 * read field by field in countLocation, which sends nothing while it is null.
	 */
	LocationInfo locationInfo = null;
	boolean gpsEnabled = true;
	boolean locationEnabled = true;
	/**
	 * Error callbacks post Message objects here; AuthErrorHandler, for one, sends what 44 with the
	 * listener or what 502 with the context.
	 */
	Handler handler = new MessageHandler(this);
	
	/**
	 * Returns the shared manager, creating it on first use or after release has cleared instance.
	 */
	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}
	
	/*
	 * 位置服务相关
	 */
	// 设置LocationClient参数
	private void configureLocation(){
		// A new option set is built on each call and applied to locationClient; this method does
		// not check locationClient for null, so its caller startLocation does.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setScanSpan(10000);
		option.setPriority(1);
		option.setPoiNumber(10);
        option.disableCache(true);//禁止启用缓存定位
		locationClient.setLocOption(option);
	}
	
	/**
	* method manual
	* description 开启locationClient重新定位，需要适当的时候停止掉定位
	*/
	public void startLocation(){ 
			// Options are reapplied on every call, even to a running client, while start runs only
			// when the client is not started, so repeated calls never start it twice.
			if (this.locationClient != null)
				configureLocation();
	    	if (this.locationClient != null && !locationClient.isStarted()) {
				locationClient.start();
			}   
	}
	
	/**
	* method manual
	* description 停止掉定位
	*/
	public void stopLocation(){
		// Before startSession, or on a client that is already stopped, this does nothing.
		if (this.locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
	}
	

	/*
	 * sdk功能接口
	 */
	/**
	* description 初始化PingCooConnect
	*/
	public void startSession(final Context application, final String appKey, final String... adSlot) {
		this.appKey = appKey;
		// init HashMap
		this.cache = new HashMap();
		stopLocation(); // a client from an earlier session stops polling
		// The client and its listener get the application context rather than the context passed
		// in.
		locationClient = new LocationClient(application.getApplicationContext()); // 初始化位置引擎
		// Registering before startLocation puts the listener in place before the client starts; it
		// receives this manager, adSlot, the application context and appKey.
		locationClient.registerLocationListener(new LocationListener(this , adSlot,application.getApplicationContext(),appKey));
		startLocation();
		// Expired cache entries are cleared on every session start, whether or not authorize
		// follows.
		CytatroUtils.clearExpiredCache(application);
		String token = this.token;
		try {
			// Unlike the other entry methods, startSession does not test tokenTtl, so a token kept
			// from an earlier call skips authorize here.
			if (token == null) {
				ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
				builder.setTimeout(30000);
				builder.errorCallback = new SimpleErrorCallback(this);
				// 调用动作接口
				ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
				HashMap requestParams = null;
				// A null adSlot array, as from an explicit null argument, is replaced with an
				// empty array before the request parameters are built.
				if ((adSlot == null) || ("".equals(adSlot))) {
					requestParams = CytatroUtils.buildRequestParams(application,
						locationInfo, new String[0]);
				} else {
					requestParams = CytatroUtils.buildRequestParams(application,
						locationInfo, adSlot);
				}
				// Authorize errors go to SimpleErrorCallback and the reply to TokenUpdateCallback;
				// no worker call follows in this method.
				actionInterface.authorize(appKey, DeviceInfo.getInstance()
					.getDeviceId(), requestParams, "hash", new TokenUpdateCallback(
					this));
			}
		} catch (Exception e) {
			// Only exceptions raised while building or sending the request land here; every
			// authorize setup in this class logs the same code "-3".
			CytatroUtils.logEvent(AdManager.logTag,"-3",4);// 记录错误日志
		}
	}
	/**
	 * 
	* method manual
	* description 设置请求模式
	*/
	public void setMode(int mode){
		// Stored in a static field of CytatroUtils, so it applies across managers and is not reset
		// by clearState or release.
		CytatroUtils.closeGravity = mode;
	}
	/**
	* method manual
	* description 得到appKey
	* return
	*/
	public String getAppKey(){
		return appKey;
	}
	/**
	 * 
	* method manual
	* description 接口返回的token
	* return
	*/
	public String getToken(){
		return token;
	}
	 
	/**
	 * With a live token the ad is shown at once. Otherwise authorize runs first and
	 * ShowAdTokenCallback calls showAd with the new token. Only exceptions thrown while setting
	 * up the request are logged as "-3".
	 */
	public void showAdAuthorized(final Context context, final int adId,
			final String zoneName, final String tag) {
		// auth token if necessary
		if (CytatroUtils.isTimeExpired(tokenTime, tokenTtl)) {
			// tokenTime holds the arrival time in milliseconds and tokenTtl the server's ttl; once
			// they report expiry, clearing the field sends the branch below through authorize,
			// which fetches a fresh token.
			token = null;
		}
		// The branch tests this local copy and passes it on, so a single read of the field decides
		// the path.
		String token = this.token;
		if (token == null) {
			try {
				ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
				builder.setTimeout(30000);
				// DebugErrorCallback gets only the manager, so an authorize failure here reaches
				// no caller-supplied object.
				builder.errorCallback = new DebugErrorCallback(this);
				// 调用动作接口
				ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
				actionInterface.authorize(appKey, DeviceInfo.getInstance()
					.getDeviceId(), CytatroUtils.buildRequestParams(context,
					locationInfo, new String[0]), "hash",
					new ShowAdTokenCallback(this, context, adId,
						zoneName, tag));
			} catch (Exception e) {
				CytatroUtils.logEvent(AdManager.logTag,"-3",4);// 记录错误日志
			}
		} else {
			showAd(context, token, adId, zoneName, tag);
		}
	}
	
	/**
	 * Pages through exchange data. With a live token it calls pullExchangeInfo at once; otherwise
	 * PullExchangeSuccessHandler stores the fetched token and calls pullExchangeInfo with the same
	 * page, pageSize and listener. Authorize failures go to AuthErrorHandler, which posts what 44
	 * with the listener when the message contains "Invalid App Key", else 502 with the context.
	 */
	public void loadExchangeInfo(Context context, int page, int pageSize,
			ADInfoInterface listener) {
		// auth token if necessary
		if (CytatroUtils.isTimeExpired(tokenTime, tokenTtl)) {
			token = null;
		}
		String token = this.token;
		if (token == null) {
			try {
				ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
				builder.setTimeout(30000);
				builder.errorCallback = new AuthErrorHandler(this,listener,context);
				// 调用动作接口
				ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
				actionInterface.authorize(appKey, DeviceInfo.getInstance()
					.getDeviceId(), CytatroUtils.buildRequestParams(context,
					locationInfo, new String[0]), "hash",
					new PullExchangeSuccessHandler(this, context, page, pageSize, listener));
			} catch (Exception e) {
				CytatroUtils.logEvent(AdManager.logTag,"-3",4);// 记录错误日志
			}
		} else {
			pullExchangeInfo(context, token, page, pageSize, listener);
		}
	}
	 
	/**
	 * sessionId is taken before the request and handed to InfoMapCallback with the listener. If
	 * building the request throws, a non-null listener gets onError(0), as in pullBox.
	 */
	public void pullExchangeInfo(final Context context, final String token, final int page, final int pageSize,
			final ADInfoInterface listener) {
		int sessionId = SessionUtil.nextSessionId();
		try {
			ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
			builder.setTimeout(30000);
			builder.errorCallback = new InfoErrorHandler(this,listener,context);
			//  调用动作接口
			ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
			// Orientation code is "h" for landscape and "s" for portrait or any other value,
			// because "s" is the default; ORIENTATION_UNDEFINED, for example, sends "s".
			String orientation = "s";
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				orientation = "h";
			} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				orientation = "s";
			}
			// page and pageSize go to the server unchanged; the reply goes to InfoMapCallback with
			// sessionId and listener, and request errors go to InfoErrorHandler.
			actionInterface.pullExchangeInfo("1", token, orientation, page, pageSize,"hash", new InfoMapCallback(this,sessionId,listener,context));
		} catch (Exception e) {
			if (listener != null) {
				listener.onError(0);
			}
		}
	}
	
	/**
	 * If a token must be fetched first, RedeemCouponTokenCallback carries every coupon argument so
	 * redeemCoupon can run after authorize.
	 */
	public void redeemCouponAuthorized(final Context context, final int adId, final int kind,
			final String tag, final int downcode, final String code) {
		// auth token if necessary
		if (CytatroUtils.isTimeExpired(tokenTime, tokenTtl)) {
			token = null;
		}
		String token = this.token;
		if (token == null) {
			try {
				ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
				builder.setTimeout(30000);
				// CouponAuthErrorLogger gets only the manager, so the coupon arguments are dropped
				// if authorize fails.
				builder.errorCallback = new CouponAuthErrorLogger(this);
				// 调用动作接口
				ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
				actionInterface.authorize(appKey, DeviceInfo.getInstance()
					.getDeviceId(), CytatroUtils.buildRequestParams(context,
					locationInfo, new String[0]), "hash",
					new RedeemCouponTokenCallback(this, context, adId, kind, tag, downcode, code));
			} catch (Exception e) {
				CytatroUtils.logEvent(AdManager.logTag,"-3",4);// 记录错误日志
			}
		} else {
			redeemCoupon(context, token, adId, kind, tag, downcode, code);
		}
	}
	
	/**
	 * Sends couponDLCT with the device id, adId, kind, the token field, tag, downcode, code and
	 * "hash". Replies go to MsgResultCallback and request errors to ErrorLogCallback, and setup
	 * exceptions are logged as "-7".
	 */
	public void redeemCoupon(final Context context,final String token, final int adId, final int kind, final String tag,final int downcode, final String code) {
		try {
			ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
			builder.setTimeout(30000);
			builder.errorCallback = new ErrorLogCallback(this);
			//  调用动作接口
			ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
			actionInterface.couponDLCT(DeviceInfo.getInstance()
				.getDeviceId(), adId, kind, this.token, tag, downcode, code, "hash",new MsgResultCallback(this));
		} catch (Exception e) {
			CytatroUtils.logEvent(AdManager.logTag,"-7",4);// 记录错误日志
		}
	}
	
	/**
	 * Null is accepted: countLocation then skips its request and buildRequestParams receives null.
	 */
	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}
	
	/**
	 * Authorize failures go to InfoErrorCallback with the listener. On success PullBoxTokenCallback
	 * continues the request.
	 */
	public void loadBox(Context context, ADInfoInterface listener) {
		// Check if need to get a new auth token from back-end
		if (CytatroUtils.isTimeExpired(tokenTime, tokenTtl)) {
			token = null;
		}
		String token = this.token;
		if (token == null) {
			// if there is no token or token is expired, we need to auth the
			// appkey
			try {
				ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
				builder.setTimeout(30000);
				builder.errorCallback = new InfoErrorCallback(this,listener,context);
				// 调用动作接口
				ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
				actionInterface
					.authorize(appKey, DeviceInfo.getInstance().getDeviceId(),
						CytatroUtils.buildRequestParams(context,
							locationInfo, new String[0]),
						"hash", new PullBoxTokenCallback(this,context,listener));
			} catch (Exception e) {
				CytatroUtils.logEvent(AdManager.logTag,"-3",4);// 记录错误日志
			}
		} else {
			pullBox(context, token, listener);
		}
	}
	
	/**
	 * Reports the stored location for lbs_id: with a live token it calls countLocation directly;
	 * otherwise authorize runs with LbsTokenCallback holding lbs_id and listener. Authorize errors
	 * reach ErrorPrintCallback, which is not given the listener.
	 */
	public void uploadLocation(Context context, int lbs_id, GetLBSInterface listener) {
		// auth token if necessary
		if (CytatroUtils.isTimeExpired(tokenTime, tokenTtl)) {
			token = null;
		}
		String token = this.token;
		if (token == null) {
			try {
				ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
				builder.setTimeout(30000);
				builder.errorCallback = new ErrorPrintCallback(this);
				// 调用动作接口
				ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
				actionInterface.authorize(appKey, DeviceInfo.getInstance()
					.getDeviceId(), CytatroUtils.buildRequestParams(context,
					locationInfo,new String[0]), "hash",
					new LbsTokenCallback(this, context, lbs_id, listener));
			} catch (Exception e) {
				CytatroUtils.logEvent(AdManager.logTag,"-3",4);// 记录错误日志
			}
		} else {
			countLocation(context, token, lbs_id, listener);
		}
	}
	
	/**
	 * On the authorize path, AchievementLayoutTokenCallback carries the layout, customData, filter and both
	 * listeners through to pullAchievementWithLayout.
	 */
	public void loadAchievementWithLayout(Context context, FrameLayout frameLayout,
			Map customData, String filter, ADInfoInterface listener,
			AchievementInterface achievementInterface) {
		// auth token if necessary
		if (CytatroUtils.isTimeExpired(tokenTime, tokenTtl)) {
			token = null;
		}
		String token = this.token;
		if (token == null) {
			try {
				ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
				builder.setTimeout(30000);
				// AppKeyErrorCallback gets listener and context but not achievementInterface or
				// frameLayout.
				builder.errorCallback = new AppKeyErrorCallback(this,listener,context);
				// 调用动作接口
				ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
				actionInterface.authorize(appKey, DeviceInfo.getInstance()
					.getDeviceId(), CytatroUtils.buildRequestParams(context,
					locationInfo, new String[0]), "hash",
					new AchievementLayoutTokenCallback(this, context, frameLayout, customData,
						filter, listener, achievementInterface));
			} catch (Exception e) {
				CytatroUtils.logEvent(AdManager.logTag,"-3",4);// 记录错误日志
			}
		} else {
			pullAchievementWithLayout(context, token, frameLayout, customData,filter, listener, achievementInterface);
		}
	}
	
	/**
	 * Arguments are passed on by position, so ShowAdWithSizeTokenCallback and showAdWithSize receive them
	 * in this same order.
	 */
	public void showAdWithSizeAuthorized(final Context context, final String adQueue,
			final String zoneName, final int width, final int height) {
		// auth token if necessary
		if (CytatroUtils.isTimeExpired(tokenTime, tokenTtl)) {
			token = null;
		}
		String token = this.token;
		if (token == null) {
			try {
				ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
				builder.setTimeout(30000);
				builder.errorCallback = new AuthErrorLogger(this);
				// 调用动作接口
				ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
				actionInterface.authorize(appKey, DeviceInfo.getInstance()
					.getDeviceId(), CytatroUtils.buildRequestParams(context,
					locationInfo, new String[0]), "hash",
					new ShowAdWithSizeTokenCallback(this, context, adQueue,
						zoneName, width, height));
			} catch (Exception e) {
				CytatroUtils.logEvent(AdManager.logTag,"-3",4);// 记录错误日志
			}
		} else {
			showAdWithSize(context, token, adQueue, zoneName, width, height);
		}
	}
	
	/**
	 * Records a click on adId in zoneName: a live token goes straight to clickAd, otherwise
	 * ClickAdTokenCallback carries the four arguments through authorize. Authorize errors go to
	 * ErrorLogOnlyCallback, and setup exceptions log "-3".
	 */
	public void clickAdAuthorized(final Context context, final int adId,final String zoneName,final String tag) {
		// auth token if necessary
		if (CytatroUtils.isTimeExpired(tokenTime, tokenTtl)) {
			token = null;
		}
		String token = this.token;
		if (token == null) {
			try {
				ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
				builder.setTimeout(30000);
				builder.errorCallback = new ErrorLogOnlyCallback(this);
				// 调用动作接口
				ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
				actionInterface.authorize(appKey, DeviceInfo.getInstance()
					.getDeviceId(), CytatroUtils.buildRequestParams(context,
					locationInfo, new String[0]), "hash",
					new ClickAdTokenCallback(this, context, adId, zoneName, tag));
			} catch (Exception e) {
				CytatroUtils.logEvent(AdManager.logTag,"-3",4);// 记录错误日志
			}
		} else {
			clickAd(context, token, adId, zoneName, tag);
		}
	}
	
	/**
	 * Authorize failures go to InvalidKeyErrorCallback with the listener. On success
	 * PullAchievementCallback calls pullAchievement.
	 */
	public void loadAchievement(Context context, Map customData, String filter,
			ADInfoInterface listener) {
		// auth token if necessary
		if (CytatroUtils.isTimeExpired(tokenTime, tokenTtl)) {
			token = null;
		}
		String token = this.token;
		if (token == null) {
			//  if there is no token or token is expired, we need to auth the
			//  appkey
			try {
				ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
				builder.setTimeout(30000);
				builder.errorCallback = new InvalidKeyErrorCallback(this,listener);
				// 调用动作接口
				ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
				actionInterface
					.authorize(appKey, DeviceInfo.getInstance().getDeviceId(),
						CytatroUtils.buildRequestParams(context,
							locationInfo, new String[0]),
						"hash", new PullAchievementCallback(this,context,customData,filter,listener));
			} catch (Exception e) {
				CytatroUtils.logEvent(AdManager.logTag,"-3",4);// 记录错误日志
			}
		} else {
			pullAchievement(context, token, customData, filter, listener);
		}
	}
	
	
	
	/**
	 * Worker for showAdWithSizeAuthorized. Replies go to ShowAdResultHandler, which prints on
	 * true, and request errors to ErrorPrinter, which only prints; setup exceptions log "-11".
	 */
	public void showAdWithSize(Context context, String token,String adQueue,
			String zoneName, int width, int height) {
		try {
			ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
			builder.setTimeout(30000);
			builder.errorCallback = new ErrorPrinter(this);
			// 调用动作接口
			ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
			// This showAdCT takes device id, adQueue, zoneName, token, width, "hash" and height in
			// that order; the String adQueue and the two ints set it apart from the adId form used
			// by showAd.
			actionInterface.showAdCT(DeviceInfo.getInstance().getDeviceId(),
				adQueue, zoneName, this.token, width, "hash", height, new ShowAdResultHandler(this));
		} catch (Exception e) {
			CytatroUtils.logEvent(AdManager.logTag,"-11",4);// 记录错误日志
		}
	}
	
	
	/**
	 * Requests box content: a session id is drawn first and handed to ListResultCallback with
	 * context and listener, and request errors go to InfoErrorNotifier. If setup throws, a
	 * non-null listener gets onError(0) and nothing is logged.
	 */
	public void pullBox(Context context, String token, ADInfoInterface listener) {
		int sessionId = SessionUtil.nextSessionId();
		try {
			ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
			builder.setTimeout(30000);
			builder.errorCallback = new InfoErrorNotifier(this,listener,context);
			// 调用动作接口
			ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
			String orientation = "s";
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				orientation = "h";
			} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				orientation = "s";
			}
			// The current network type from CytatroUtils.getNetworkType and the orientation code
			// are sent along with the token field.
			actionInterface.cytatroBoxTab(CytatroUtils.getNetworkType(context),this.token, orientation,"hash", new ListResultCallback(this, sessionId,context,listener));
		} catch (Exception e) {
			if (listener != null) {
				listener.onError(0);
			}
		}
	}
	
	/**
	 * Worker for clickAdAuthorized: sends clickAdCT with device id, adId, zoneName, the token
	 * field, tag and "hash". ClickAdResultHandler takes the reply and SilentErrorCallback request
	 * errors, and setup exceptions log "-9".
	 */
	public void clickAd(Context context, String token, int adId,String zoneName, String tag) {
		try {
			ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
			builder.setTimeout(30000);
			builder.errorCallback = new SilentErrorCallback(this);
			// 调用动作接口
			ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
			actionInterface.clickAdCT(DeviceInfo
				.getInstance().getDeviceId(), adId, zoneName, this.token, tag, "hash",
				new ClickAdResultHandler(this));
		} catch (Exception e) {
			CytatroUtils.logEvent(AdManager.logTag,"-9",4);// 记录错误日志
		}
	}
	
	
	/**
	 * Sends the stored location for adSlot to countLBS; with locationInfo null the method returns
	 * without a request or any listener call.
	 */
	public void countLocation(Context context, String token, int adSlot,GetLBSInterface listener) {
		if (locationInfo != null) {
			try {
				ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
				builder.setTimeout(30000);
				builder.errorCallback = new LbsErrorCallback(this,listener);
				// 调用动作接口
				ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
				// Payload shape is {loc: {lat, long}, province, city, district, addr}, each value
				// taken as is from locationInfo.
				HashMap map = new HashMap();
				HashMap geomap = new HashMap();
				geomap.put("lat", locationInfo.getLatitude());
				geomap.put("long", locationInfo.getLongitude());
				map.put("loc", geomap);
				map.put("province", locationInfo.getProvince());
				map.put("city", locationInfo.getCity());
				map.put("district", locationInfo.getDistrict());
				map.put("addr", locationInfo.getAddress());
				// CountLocationCallback takes the reply along with the listener; LbsErrorCallback
				// takes request errors.
				actionInterface.countLBS(map,adSlot, this.token, "hash",new CountLocationCallback(this,listener));
			} catch (Exception e) {
				CytatroUtils.logEvent(AdManager.logTag,"-13",4);// 记录错误日志
				// Setup failures log "-13" and then call the no-argument onError of
				// GetLBSInterface.
				listener.onError();
			}
		}
	}
	
 
	
	 
	
	public void pullAchievementWithLayout(Context context, String token,
			FrameLayout frameLayout, Map customData, String filter,ADInfoInterface listener,
			AchievementInterface achievementInterface) {
		// Works like pullAchievement, with frameLayout and achievementInterface also handed to the
		// result callback; request errors go to AdErrorCallback with listener and context.
		int sessionId = SessionUtil.nextSessionId();
		try {
			ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
			builder.setTimeout(30000);
			builder.errorCallback = new AdErrorCallback(this, listener, context);
			// 调用动作接口
			ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
			String orientation = "s";
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				orientation = "h";
			} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				orientation = "s";
			}
			// customData travels to the server, while filter is only given to
			// AchievementResultCallback for use on the reply.
			actionInterface.pullAchievementInfo(
				CytatroUtils.getNetworkType(context), this.token, orientation, customData,"hash", new AchievementResultCallback(this, sessionId, context, filter, customData, listener, achievementInterface, frameLayout));
			} catch (Exception e) {
				CytatroUtils.logEvent(AdManager.logTag,"-19",4);// 记录错误日志
				if (listener != null) {
					listener.onError(0);
				}
			}
	}
	
	
	public void pullAchievement(Context context, String token,
			Map customData, String filter, ADInfoInterface listener) {
		// Worker for loadAchievement; request errors go to InvalidKeyFailCallback with the
		// listener.
		int sessionId = SessionUtil.nextSessionId();
		try {
			ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
			builder.setTimeout(30000);
			builder.errorCallback = new InvalidKeyFailCallback(this,listener);
			// 调用动作接口
			ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
			String orientation = "s";
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				orientation = "h";
			} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				orientation = "s";
			}
			actionInterface.pullAchievementInfo(
				CytatroUtils.getNetworkType(context), this.token, orientation, customData,"hash", new AdResultCallback(this, sessionId, context, filter, customData, listener));
		} catch (Exception e) {
			CytatroUtils.logEvent(AdManager.logTag,"-19",4);// 记录错误日志
			if (listener != null) {
				listener.onError(0);
			}
		}
	}
	
	
	/**
	 * Stored statically on CytatroUtils, like setMode.
	 */
	public void setLevel(int level){
		CytatroUtils.animationType = level;
	}

	/**
	 * Worker for showAdAuthorized: sends showAdCT with device id, adId, zoneName, the token field,
	 * tag and "hash". BooleanResultCallback takes the reply and ShowAdErrorCallback request
	 * errors. Setup exceptions log "-11", the same code as showAdWithSize.
	 */
	public void showAd(Context context, String token,final int adId,
			final String zoneName, String tag) {
		try {
			ServiceBuilder builder =new ServiceBuilder(ServerConfig.serverUrl);
			builder.setTimeout(30000);
			builder.errorCallback = new ShowAdErrorCallback(this);
			// 调用动作接口
			ActionInterface actionInterface = (ActionInterface)builder.create(ActionInterface.class);
			actionInterface.showAdCT(DeviceInfo.getInstance().getDeviceId(),
				adId, zoneName, this.token, tag, "hash",
				new BooleanResultCallback(this));
		} catch (Exception e) {
			CytatroUtils.logEvent(AdManager.logTag,"-11",4);// 记录错误日志
		}
		
	}
	
	/**
	 * Reads the image address from ad["banner1"] and loads it on a new thread through
	 * BitmapFetchTask, which reports to listener. A missing key throws on toString and is logged
	 * as "-4" with no listener call.
	 */
	public void loadBanner(Context context, HashMap ad, ADBitmapInterface listener) {
		try {
			BitmapFetchTask task = new BitmapFetchTask(
				this, context, ad
					.get("banner1").toString(), listener);
			new Thread(task).start();
		} catch (Exception e) {
			CytatroUtils.logEvent(AdManager.logTag,"-4",4);// 记录错误日志
		}
	}
	
	/**
	 * Like loadBanner, but banner1_width and banner1_height are first parsed as ints, so "320"
	 * becomes 320; a missing or non-numeric value throws, logs "-4" and starts no thread.
	 */
	public void loadGifBanner(Context context, HashMap ad,ADGifInterface listener) {
		try {
			GifLoadTask task = new GifLoadTask(
				this, context, ad.get("banner1").toString(),
				Integer.parseInt(ad.get("banner1_width").toString()),
				Integer.parseInt(ad.get("banner1_height").toString()),
				listener);
			new Thread(task).start();
		} catch (Exception e) {
			CytatroUtils.logEvent(AdManager.logTag,"-4",4);// 记录错误日志
		}
	}
	
	
	/**
	 * When getAvailableSdcardSize returns less than 1024 (1023, for example), a toast is shown and
	 * no task starts. Otherwise a BitmapCacheTask runs on a new thread with downcode_url, kind,
	 * tag, ad_id and downcode parsed as ints, and code. A missing key or bad number logs "-4".
	 */
	public void downloadAd(Context context, HashMap ad, int kind,
			String tag, ADBitmapInterface listener) {
		try {
			if (CommonUtils.getAvailableSdcardSize() < 1024L) {
				Toast.makeText(context, "sdcard已满！", 2000).show();
			} else {
				BitmapCacheTask task = new BitmapCacheTask(this,
					context, ad.get("downcode_url").toString(), kind,
					tag, Integer.parseInt(ad
						.get("ad_id").toString()), Integer.parseInt(ad
						.get("downcode").toString()), ad
						.get("code").toString(), listener);
				new Thread(task).start();
			}
		} catch (Exception e) {
			CytatroUtils.logEvent(AdManager.logTag,"-4",4);// 记录错误日志
		}
	}
	
	/**
	 * The file name comes from CommonUtils.extractApkName applied to ad["clicklink"];
	 * ApkDownloadTask runs on a new thread and reports to listener. A missing clicklink logs "-4".
	 */
	public void downloadApk(Context context, HashMap ad, ADApkInterface listener) {
		try {
			String url = ad.get("clicklink").toString();
			String fileName = CommonUtils.extractApkName(url);
			ApkDownloadTask task = new ApkDownloadTask(this,
				context, url, fileName, listener);
			new Thread(task).start();
		} catch (Exception e) {
			CytatroUtils.logEvent(AdManager.logTag,"-4",4);// 记录错误日志
		}
	}
	
	
	public void setGpsEnabled(boolean flag) {
		gpsEnabled = flag;
	}
	
	public void setLocationEnabled(boolean flag) {
		locationEnabled = flag;
	}
	
	
	
	/**
	 * 
	* method manual
	* description 销毁AdManager，释放内存和一些引用
	* return
	*/
	public void release() {
		// The location client is stopped before the teardown, and once instance is nulled
		// getInstance builds a fresh manager.
		stopLocation();
		clearState();
		instance = null;
	}
	
	/**
	 * Unlike clearState, this also drops CytatroUtils.adBannerView, but it leaves the CytatroUtils
	 * flags and the cache as they are.
	 */
	public void clearViews() {
		SessionUtil.reset();
		if (adViewFirst != null) {
			adViewFirst.dismissView();
			adViewFirst = null;
		}
		if (popupView != null) {
			popupView.release();
			popupView = null;
		}
		if (adViewSecond != null) {
			adViewSecond.dismissView();
			adViewSecond = null;
		}
		if (bannerView != null) {
			bannerView.dismiss();
			bannerView = null;
		}
		// Only the static reference is cleared; the view it pointed to is not dismissed here.
		if (CytatroUtils.adBannerView != null) {
			CytatroUtils.adBannerView = null;
		}
	}
	/**
	 * Teardown used by release: dismisses and nulls each view, resets the four CytatroUtils state
	 * flags to false, and empties cache in place, keeping the map object.
	 */
	public void clearState() {
		SessionUtil.reset();
		if (adViewFirst != null) {
			adViewFirst.dismissView();
			adViewFirst = null;
		}
		if (popupView != null) {
			popupView.release();
			popupView = null;
		}
		if (adViewSecond != null) {
			adViewSecond.dismissView();
			adViewSecond = null;
		}
		if (bannerView != null) {
			bannerView.dismiss();
			bannerView = null;
		}
		CytatroUtils.isClosed = false;
		CytatroUtils.isClicked = false;
		CytatroUtils.isShowingAd = false;
		CytatroUtils.isLoading = false;
		// cache is null until the first startSession.
		if (cache != null) {
			cache.clear();
		}
	}
}
