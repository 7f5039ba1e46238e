/*
 * Runs a started service that acts on the action of each start intent. It can run an
 * account-binding login, fetch and cache a notification XML config, post daily-capped system
 * notifications outside a blocked time window, re-arm a wake-up alarm aimed at GameReceiver, or
 * show an overlay popup. On the fetch path, a background thread downloads the XML and parses it
 * into notifyMsgList and the ctrl fields, then posts a result to mServiceHandler. The handler then
 * calls beginNotifiyMsg, which checks the time window and leads to notifiyQueueMsg. Send rules and
 * counters are kept in shared preferences under "tspan", "max", "dft", "det", "monthDay" and
 * "notifiytimes".
 */
package com.brasalia.game.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.Time;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brasalia.andr.notify.GameReceiver;
import com.brasalia.andr.notify.NotifyMsg;
import com.brasalia.game.ddz116.DDZ;
import com.brasalia.game.ddz116.R;
import com.brasalia.game.utils.AppConfig;
import com.brasalia.game.utils.Log;
import com.brasalia.game.utils.Util;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GameService extends Service {
	private static final String TAG = "GameService";
	/**
	 * Equals 3,600,000 ms. getConnectFrequency returns it in place of the tspan-based delay
	 * whenever there is no network connection.
	 */
	private static final long WATCHDOG_DELAY = 1000 * 60 * 60;// 每次检查服务是否在执行的时间间隔，一个小时 
	
	private Context mContext;								//上下文环境
	private AlarmManager mAlarmManager;
	private NotificationManager mNotificationManager;
	

	//PopupView 相关配置
	private WindowManager wm=null;
	private WindowManager.LayoutParams wmParams=null;
	private View popupView = null; 
	/**
	 * These are the codes mServiceHandler handles: 1 and 2 come from the download thread, and 21
	 * is posted by beginNotifiyMsg.
	 */
	public final static int GET_NOTIFIY_XML_SUCCESS = 1;	//获取消息配置成功
	public final static int GET_NOTIFIY_XML_FAIL    = 2;	//获取消息配置失败
	public final static int SERVICE_NOTIFIY_MSG     = 21;	//SERVICE通知游戏消息
	
	//控制发送消息规则
	private String mTspan;									//多长时间在连接一次服务器 (以分钟为单位)
	/**
	 * Each of these is set from an attribute of the ctrl tag and is null until a ctrl tag has been
	 * parsed; the readers then fall back to the copies in shared preferences.
	 */
	private String mMax;									//允许当天发送消息的最多条数
	private String mDft;									//不允许发送消息的开始时间
	private String mDet;									//不允许发送消息的结束时间
	
	
	/**
	 * Packs the bind parameters into a Bundle under the keys that the BOOT_BUND branch of
	 * onStartCommand reads back, then starts this service; the key strings on both sides must stay
	 * identical.
	 */
	public static void serviceCallWhiteBind(Context mContext,int mStartupType,String mURI,String mToken,boolean mIsBindAcc,int mMuid,int mUserID,String mProvince){
		Intent service = new Intent();		
		service.setClass(mContext,GameService.class);
		service.setAction("mykj.game.intent.action_BOOT_BUND");
		Bundle bundle = new Bundle();
		bundle.putInt("startupType", mStartupType);
		bundle.putString("token", mToken);
		bundle.putString("bindurl", mURI);
		bundle.putBoolean("isBindAcc", mIsBindAcc);
		bundle.putInt("muid", mMuid);
		bundle.putInt("userid", mUserID);
		bundle.putString("province", mProvince);		
		service.putExtras(bundle);		
		mContext.startService(service);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and is driven only through
		// startService.
		return null;
	}

	@Override
	public void onCreate() {	
		super.onCreate();
		Log.v(TAG, "GameService is onCreate");
		mContext = this;
				
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mAlarmManager =(AlarmManager) getSystemService(ALARM_SERVICE);
		
		// Loads the channel ids and server config when the service is created; the channel ids are
		// later sent as PID and fid in the notify URL.
		AppConfig.readChannelId(mContext);
		AppConfig.readIpPortFormConfig();
		

	}

	@Override
	public int onStartCommand(Intent intentRoot,int flags,int startId){
		super.onStartCommand(intentRoot, flags, startId);
		
		// Each recognised action runs one branch, and any other action does nothing before
		// stopSelf.
		String action=intentRoot.getAction();
		if (null != action){
			if (action.equals("mykj.game.intent.action_BOOT_BUND"))
			{
				Bundle bundle = intentRoot.getExtras();
				int      mStartupType=bundle.getInt("startupType");			
				String   mToken      =bundle.getString("token");
				String   mURI        =bundle.getString("bindurl");	
				boolean  mIsBindAcc  =bundle.getBoolean("isBindAcc");
				int      mMuid       =bundle.getInt("muid");
				int      mUserID     =bundle.getInt("userid");
				String   mProvince   =bundle.getString("province");
				
				// Re-reads the config so that isOuterNet is current; when it is false, the bind
				// URL passed in is replaced by AppConfig.BIND_URL.
				AppConfig.readIpPortFormConfig();
				
				if(!AppConfig.isOuterNet()){
					//DEBUG
					mURI=AppConfig.BIND_URL;
				}
				Log.v(TAG, "onStartCommand...");
				WLANLogin wlanLogin=new WLANLogin(this,mStartupType, mToken, mURI,mIsBindAcc,mMuid,mUserID,mProvince);
				wlanLogin.startLogin();
			}
			else if (action.equals("myky.game.service.NOTIFY_MSG")){
				Log.v(TAG, "myky.game.service.NOTIFY_MSG");							
				// This branch re-parses only the cached XML, without downloading. The list is
				// cleared first so that messages from an earlier parse are not queued twice.
				String notifiyStr = Util.readFromFile(getNotifyPath());
				notifyMsgList.clear();
				if(parseNotifyXml(notifiyStr)){
					beginNotifiyMsg();
				}		
			}else if(action.equals("myky.game.service.JUST_BOOT_SERVICE")){				
				// This action only re-arms the alarm, while BOOT_SERVICE also starts a config
				// fetch when the network is up.
				setWatchdog(mAlarmManager);
			}
			else if(action.equals("mykj.game.service.BOOT_SERVICE")){		
				setWatchdog(mAlarmManager);
				//判断网络是否连接
				if(Util.isNetworkConnected(mContext)){
					getNotifyMsgConfigXml();
				}			
			}else if(action.equals("mykj.game.intent.action.SHOW_VIEW")){	
				Bundle bundle=intentRoot.getExtras();				
				//加载布局解析器
				LayoutInflater layoutinflate=(LayoutInflater)mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
				//加载布局并关联资源，赋值为View类型
				popupView =layoutinflate.inflate(R.layout.popup_view, null);
				
				// An "at" value of 1 makes the YES button open "uri" in a viewer; any other value
				// launches the game.
				final int at = bundle.getInt("at");
				String content=bundle.getString("content");
				final String muri = bundle.getString("uri");
				
				TextView tvContent=(TextView)popupView.findViewById(R.id.tvContent);
				tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
				tvContent.setText("        " + content);
				
				TextView  tvYES = (TextView)popupView.findViewById(R.id.tvYES);
				tvYES.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
						// Service context rather than from an activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if(1== at)
						{
							Uri uri = Uri.parse(muri);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
						}
						else
						{
							intent = getStartGameIntent();
						}
						// wm is assigned further down this branch, but a click can only happen
						// after addView, so wm is set by the time this runs.
						wm.removeView(popupView);
						startActivity(intent);
					}
				});
				
				TextView  tvNO = (TextView)popupView.findViewById(R.id.tvNO);
				tvNO.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						wm.removeView(popupView);
					}
				});
								
				wm=(WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
				wmParams=new WindowManager.LayoutParams();
				// TYPE_SYSTEM_ALERT draws the popup over other apps. NOT_FOCUSABLE sends key
				// events to the window underneath, and NOT_TOUCH_MODAL lets touches outside the
				// popup reach the windows behind it.
				wmParams.type=WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; 	
				wmParams.format=PixelFormat.RGBA_8888;
				wmParams.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
							   WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL  ;				
				wmParams.gravity=Gravity.CENTER;
			
				wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT; 				
								
				wm.addView(popupView, wmParams);
			}
			
		}

		// stopSelf(startId) stops the service only if no newer start request has arrived, and
		// START_NOT_STICKY keeps the system from recreating it after a kill.
		stopSelf(startId);
		return START_NOT_STICKY;
	}


	@Override
	public void onDestroy() {		
		super.onDestroy();
		Log.v(TAG, "GameService on destroy...");		
	}
	
	/**
	 * Uses the package's launcher intent when there is one; otherwise it builds an explicit intent
	 * for DDZ with NEW_TASK set.
	 */
	private Intent getStartGameIntent(){
		Intent intent = new Intent();
		PackageManager pkgMgr = mContext.getPackageManager();						
		String gamePkName = mContext.getPackageName();
		intent = pkgMgr.getLaunchIntentForPackage(gamePkName);
		if (intent == null){
			intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(mContext, DDZ.class);
		}
						
		return intent;
	}
	
	//定时注册广播
	private void setWatchdog(AlarmManager alarmMgr){
		// Request code 0 together with FLAG_UPDATE_CURRENT returns the same PendingIntent on every
		// call, so each call to set replaces the earlier alarm and at most one is ever pending.
		Intent intent = new Intent();
		intent.setClass(mContext, GameReceiver.class);
		intent.setAction("mykj.game.intent.action.ALARM_BOOT_BROADCAST");
		PendingIntent pi= PendingIntent.getBroadcast(mContext,0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		/*
		ELAPSED_REALTIME_WAKEUP：闹铃到时即使系统处于休眠状态也会唤醒系统。
		如果多次调用AlarmManager.set，最后一个覆盖前面的。
		根据服务器返回的数据进行定时*/
		long timeNow = SystemClock.elapsedRealtime();
		// The delay is added to elapsedRealtime to match the ELAPSED_REALTIME_WAKEUP clock; for
		// example, a stored tspan of "120" arms the alarm 7,200,000 ms from now.
		long nextCheckTime = timeNow+getConnectFrequency();
		alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,nextCheckTime, pi);
		
		Log.v(TAG, "定时注册广播发送PendingIntent");		
	}
	
	/**
	 * Filled by parseNotifyXml and drained by notifiyQueueMsg; parsing can run on the download
	 * thread, and the main thread reads the list only after the handler message arrives.
	 */
	private List<NotifyMsg> notifyMsgList = new ArrayList<NotifyMsg>();
	

	/**
	 * The no-argument Handler binds to the looper of the thread that creates it, which is the
	 * service's main thread, so the download thread's results are handled on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mServiceHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Log.v(TAG, "mServiceHandler ,msg.what=" + msg.what);
			switch (msg.what)
			{							
				case GET_NOTIFIY_XML_SUCCESS:
				{
					beginNotifiyMsg();
					break;
				}
				case GET_NOTIFIY_XML_FAIL:
				{
					Log.e(TAG, "GET_NOTIFIY_XML_FAIL");
					break;
				}
				case SERVICE_NOTIFIY_MSG:
				{
					notifiyQueueMsg();			
					break;
				}
			}
		}

	};
	
	/**
	 * 开始消息通知
	 */
	private void beginNotifiyMsg(){
		// When the current time falls in the blocked window, nothing is posted and notifyMsgList
		// keeps its contents.
		if(isConnectTime()){
			Message msg = mServiceHandler.obtainMessage();		
			msg.what = SERVICE_NOTIFIY_MSG;		
			mServiceHandler.sendMessage(msg);
		}
	}
	
	/**
	 * A message is posted only when both NotifyMsg time checks pass, and each post increases the
	 * daily count. If the cap is reached partway through, the method returns without clearing, so
	 * the remaining messages stay queued. A complete pass clears the list, including the messages
	 * whose time checks failed.
	 */
	private void notifiyQueueMsg(){
		Log.v(TAG, "notifiyQueueMsg...");
		Iterator<NotifyMsg>  it = notifyMsgList.iterator(); 
		while(it.hasNext()){						
			NotifyMsg msg = it.next();
			if(msg.getNotifiyTime()){	
				if(msg.isAllowNotifiySendTime()){													
					int notifyId = msg.getID();
					Log.v(TAG, "notifiy msgID="+notifyId);	
					if(isNeedNotifiyMsg()){
						mNotificationManager.notify(notifyId, msg.getMsgNotification(mContext));																		
						setNotifiyTimesEveryday();				
						msg.setMsgNotifiySendTime();
					}else{
						Log.v(TAG, "当天不允许发送消息!!!!");
						return;
					}
				}		
			}					
		}
        notifyMsgList.clear();								
	}

	/**
	 * 当天已发送的消息条数是否还未达到允许发送的条数
	 */
	private boolean isNeedNotifiyMsg(){
		// Dates are encoded as month*100+monthDay, with Time.month zero-based, so 15 March becomes
		// 215. Sending is blocked only when the stored date is today and the count has reached the
		// cap; for example, stored 215, count 3 and max "3" give false, while any other stored
		// date gives true.
		boolean result=true;
		Time now = new Time();
		now.setToNow();
		int month = now.month;
		int date = now.monthDay;
		int sendTimes=getNotifiyTimesEveryday();
		int allowTimes=getXmlNotifiyTimes();
		int senddate = month*100+date;
		int getDate = Util.getIntSharedPreferences(mContext, "monthDay", 0);
		int monthDifference = senddate-getDate;	
		//记录的日期不是今天时不受条数限制
		if(monthDifference!=0){
			Log.v(TAG, "消息已经不在当天了");
		}else if(sendTimes>= allowTimes){
			Log.v(TAG, "当天消息发送条数达到上限!!!!");
			result=false;			
		}
		return result;
	}
	
	
	/**
	 * A stored date of 0 (first use) or any date other than today resets the record to today with
	 * a count of 1; if the stored date is today, the count is increased by one.
	 */
	private void setNotifiyTimesEveryday(){
		Time now = new Time();
		now.setToNow();
		int month = now.month;
		int date = now.monthDay;
		int senddate = month*100+date;
		int getDate = Util.getIntSharedPreferences(mContext, "monthDay", 0);
		int monthDifference = getDate-senddate;
		if(getDate == 0){
			Util.setIntSharedPreferences(mContext, "monthDay",senddate );
			Util.setIntSharedPreferences(mContext, "notifiytimes",1);
		}else if(monthDifference==0){			
			int sentTimes = Util.getIntSharedPreferences(mContext, "notifiytimes", 0);
			sentTimes++;
			Util.setIntSharedPreferences(mContext, "notifiytimes",sentTimes );
		}else{
			int dateDifference = getDate-senddate;
			if(dateDifference!=0){
				Util.setIntSharedPreferences(mContext, "monthDay",senddate );
				Util.setIntSharedPreferences(mContext, "notifiytimes",1);			
			}				
		}
	}	
	
	/**
	 * 获得当天发送消息条数
	 */
	private int getNotifiyTimesEveryday(){		
		return Util.getIntSharedPreferences(mContext, "notifiytimes", 0);
	}
	
	
	/**
	 * The mMax from the latest parse takes precedence, and the stored "max" is the fallback,
	 * defaulting to "0", which blocks every send once today's date is stored. Integer.parseInt
	 * throws NumberFormatException on text that is not numeric.
	 */
	private int getXmlNotifiyTimes(){
		int atTimes;
		if(mMax !=null){
			atTimes = Integer.parseInt(mMax);
		}else{
			String max = Util.getStringSharedPreferences(mContext, "max", "0");
			atTimes = Integer.parseInt(max);
		}		
		return atTimes;
	}
	
	@SuppressLint("SimpleDateFormat")
	private boolean isConnectTime(){
		// Zero-padded "HH:mm" strings compare in the same order as the times they show. With dft
		// "13:00" and det "14:00", only times strictly between them are refused, so "13:30" is
		// refused and "13:00" is allowed. With dft "22:00" and det "08:00", only times from 08:00
		// to 22:00 inclusive are allowed, so "23:10" is refused. If either bound is empty, any
		// time is allowed.
		boolean result = false;
		String beginStr="";
		String endStr="";
		if(mDft == null &&mDet ==null){
			beginStr = Util.getStringSharedPreferences(mContext, "dft", "");
			endStr = Util.getStringSharedPreferences(mContext, "det", "");
		}else{
			beginStr = mDft;
			endStr = mDet;
		}
		
		Log.v(TAG, "isConnectTime beginStr="+beginStr);
		Log.v(TAG, "isConnectTime endStr="+endStr);		
		if(!"".equals(beginStr) && !"".equals(endStr)){				
			Date date = new Date();
	        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			String time = df.format(date);
			Log.v(TAG, "isConnectTime now time="+time);
			//用字符串的compareTo比较"HH:mm"格式的时间，判断当前时间是否在dft-det不发送时间段内
			if(beginStr.compareTo(endStr)<0){	//beginStr 小于 endStr						
				Log.v(TAG, "beginStr 小于 endStr");
				if(time.compareTo(beginStr) > 0 && time.compareTo(endStr)<0 ){
					Log.v(TAG, "Connect time is refused");
				}else{
					Log.v(TAG, "Connect time is allowed");
					result = true;
				}						
			}else{					//beginStr 大于 endStr
				Log.v(TAG, "beginStr 大于 endStr");
				if(time.compareTo(beginStr) <= 0 && time.compareTo(endStr) >= 0 ){
					Log.v(TAG, "Connect time is allowed");
					result = true;
				}else{
					Log.v(TAG, "Connect time is refused");
				}
			}			
									
		}else{
			Log.v(TAG, "Connect time is allowed");
			result = true;
		}		
		return result;
	}
	
	
	//获得定时注册时间
	private long getConnectFrequency(){
		// The tspan value is in minutes and is clamped to 60 to 4320 before conversion to ms. For
		// example, "30" becomes 60, giving 3,600,000 ms, and "5000" becomes 4320, giving
		// 259,200,000 ms. Long.parseLong throws on text that is not numeric.
		long time;
		//获得服务器返回的时间频率
		String timeStr = Util.getStringSharedPreferences(mContext, "tspan", "0");
		time = Long.parseLong(timeStr);

		if(time<60){
			time = 60;
		}
		else if(time>72*60){
			time = 72*60;
		}
		time = time*60*1000;
		
		if(!Util.isNetworkConnected(mContext)){
			time = WATCHDOG_DELAY;
		}
		return time;
	}
	
	private void getNotifyMsgConfigXml(){
		// Network and file work run off the main thread. A non-empty download is written to the
		// cache only when its md5 differs from the cached copy's. An empty download falls back to
		// the cached XML, and if both are empty the thread returns without sending a message.
		Thread thread = new Thread(){
			public void run(){
				Message msg = mServiceHandler.obtainMessage();
				String localXml=Util.readFromFile(getNotifyPath());
				String localmd5 = Util.md5(localXml);
								
				String url = getNotifiyConfigXmlUrl("method=msg");
				Log.v(TAG, "getNotifiyConfigXmlUrl="+url);

				String strXml=Util.getConfigXmlByHttp(url);
				String wapmd5 = Util.md5(strXml);
																
				if(!Util.isEmptyStr(strXml)){														
					if(!localmd5.equals(wapmd5)){
						Util.saveToFile(getNotifyPath(), strXml);						
					}
				}else {
					if(Util.isEmptyStr(localXml)){
						Log.v(TAG, "notify wap & local xml is null");
						return;						
					}else{
						strXml=localXml;
					}				
				}
								
				if(parseNotifyXml(strXml)){
					msg.what =GET_NOTIFIY_XML_SUCCESS;
				}else{
					msg.what =GET_NOTIFIY_XML_FAIL;
					Log.e(TAG, "parseNotifiyXml game version xml fail");
				}
				
				mServiceHandler.sendMessage(msg);
				Log.v(TAG, "getNotifyMsgConfigXml  xml is finished");
			}
		};
		thread.start();
	}
	
	/**
	 * Builds a path on external storage under the fixed game id 100, and returns an empty string
	 * when no media is mounted.
	 */
	private String getNotifyPath(){
		String path="";
		if(Util.isMediaMounted()){
			path = Util.getSdcardPath()+"/.mingyouGames/"+100+"/"+"notifiy.xml";
		}
		return path;		
	}
		
	/**
	 * Only the phone model and the OS version are URL-encoded, and all other values are appended
	 * as they are. UTF-8 is a charset every Java platform must support, so the catch branches only
	 * append an empty value.
	 */
	private String getNotifiyConfigXmlUrl(String cmd){
		StringBuffer sb = new StringBuffer();
		sb.append(AppConfig.MSG_URL);
		sb.append("?");//带参数了
		
		sb.append(cmd);
		
		sb.append("&");
		sb.append("Token");
		sb.append("=");
		sb.append(getToken());
		
		sb.append("&");
		sb.append("IMSI");
		sb.append("=");
		sb.append(Util.getIMSI(mContext));
		
		sb.append("&");
		sb.append("PID");
		sb.append("=");
		sb.append(AppConfig.channelId);
		
		sb.append("&");
		sb.append("fid");
		sb.append("=");
		sb.append(AppConfig.childChannelId);
		
		sb.append("&");
		sb.append("m");
		sb.append("=");
		try {
			 sb.append(URLEncoder.encode(Util.getMobileModel(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			sb.append("");
		}
		
		sb.append("&");
		sb.append("v");
		sb.append("=");
		try {
			sb.append(URLEncoder.encode(Util.getOSVerion(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			sb.append("");
		}
				
		sb.append("&");
		sb.append("game");
		sb.append("=");
		sb.append(100);
		
		sb.append("&");
		sb.append("opid");
		sb.append("=");
		sb.append(Util.getOPID(mContext));
	
		return sb.toString();
	}
	
	private String getToken(){		
		return Util.getStringSharedPreferences(mContext, "token", "");
	}
	
	/**
	 * Parsing counts as a success once a bg tag or any msg tag is seen. A ctrl tag overwrites all
	 * four rule fields, leaving a field null when its attribute is missing, and persists them.
	 * Each msg tag is passed to NotifyMsg with the parser positioned on it. Any exception returns
	 * false, but messages already added stay in notifyMsgList.
	 */
	private boolean parseNotifyXml(String strXml){

		boolean isParseSuccess =false;		
		XmlPullParserFactory factory;
		try {
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader (strXml));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:						
					String tagName = parser.getName();
					if (tagName.equals("bg")){
						isParseSuccess=true;
					}
					//解析控制发送消息规则
					else if (tagName.equals("ctrl")){
						mTspan = parser.getAttributeValue(null, "tspan");
						mMax = parser.getAttributeValue(null, "max");
						mDft = parser.getAttributeValue(null, "dft");
						mDet = parser.getAttributeValue(null, "det");
						writeConnectRule();
					}
					//解析消息任务
					else if (tagName.equals("msg")){
						NotifyMsg notifyMsg = new NotifyMsg(mContext,parser);
						notifyMsgList.add(notifyMsg);
						isParseSuccess=true;
					}
					break;
				}
				eventType = parser.next();				
			}			
		}catch(Exception e){
			isParseSuccess = false;
		}		
		return isParseSuccess;
	}
	
	/**
	 * Only non-null values are saved, so a missing attribute leaves the previously stored value in
	 * place for the fallback reads.
	 */
	private void writeConnectRule(){
		if (mTspan != null)
			Util.setStringSharedPreferences(mContext, "tspan", mTspan);
		if (mMax != null)
			Util.setStringSharedPreferences(mContext, "max", mMax);
		if (mDft != null)
			Util.setStringSharedPreferences(mContext, "dft", mDft);
		if (mDet != null)
			Util.setStringSharedPreferences(mContext, "det", mDet);
	}
	
}
