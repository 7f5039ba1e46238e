/*
 * Wraps one shared CytaTroApi instance for setup, a box tab, an achievement view and a dialog that
 * hosts that view, and also fetches a box config from the game server. reqCytaTroBoxConfig
 * registers a socket listener and then sends the request. The reply fills the static
 * prop-to-achievement map and sets the switch in AppConfig. showCytaTroDialog builds a dialog
 * whose onCreate shows the achievement view and passes its result to the caller's listener.
 */
package com.brasalia.game.ddz116.api;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.cytatro.api.CytaTroApi;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.interfaces.AchievementInterface;

import com.mingyou.distributor.NetPrivateListener;
import com.mingyou.distributor.NetSocketPak;
import com.brasalia.andr.model.HallDataManager;
import com.brasalia.andr.net.NetSocketManager;
import com.brasalia.comm.io.TDataInputStream;
import com.brasalia.game.ddz116.R;
import com.brasalia.game.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class CytaTroHelper {
	
	public  interface CytaTroAchievementListener{
		public void onGetAchievement();
	}
	
	private static final String apiKey = "YOUR_CYTATRO_API_KEY";
	private static CytaTroApi cytaTroApi = new CytaTroApi();
	private static Map<Integer, String> cytaTroPropMap;
	
	/*api初始化*/
	public static void  init(Context c){
		// The third argument joins the current user and the channel id with '@'; for example, user
		// 1001 on channel 5 gives "1001@5".
		cytaTroApi.initWithkey(apiKey, c,HallDataManager.getInstance().getUserMe() + "@" + AppConfig.channelId);
	}
	
	/*显示宝箱*/
	public static void initBox(Context c,int iconId,RelativeLayout binguBoxLayout,ADInfoInterface listener){
		Drawable  binguIcon = c.getResources().getDrawable(iconId);
		// These flags are set on the shared instance, so they stay set for every later call on it,
		// not only for this box.
		cytaTroApi.isShowLoading=true ;
		cytaTroApi.isCanCanCel = true ;
		cytaTroApi.boxTab(c, binguBoxLayout, binguIcon, 38, listener);
	}
	
	/*显示任务界面*/
	public static void showAchievement(Context c,FrameLayout layout,Map<Object, Object> trigger,AchievementInterface listener){
		// Success and error from the ad part are ignored here; only the achievement listener
		// reports results.
		cytaTroApi.showAchievement(c, layout, trigger, "宝箱", new ADInfoInterface() {
			@Override
			public void onSuccessed() { }
			@Override
			public void onError(int errorid) {}
		},listener);
	}
	
	/*获取配置*/
	private static final short MSUB_CMD_PING_CO_CONFIG_RESP = 54;//请求应答
	private static final short LS_TRANSIT_LOGON = 18;
	private static final short MSUB_CMD_PINGCO_CONFIG_REQ = 53;//请求
	public static void reqCytaTroBoxConfig(){
		// The request goes out as main command 18, sub 53; the listener below waits for the
		// matching sub 54.
		NetSocketPak  nsp = new NetSocketPak(LS_TRANSIT_LOGON, MSUB_CMD_PINGCO_CONFIG_REQ);
		short[][] parseProtocol = {{LS_TRANSIT_LOGON,MSUB_CMD_PING_CO_CONFIG_RESP}};
		NetPrivateListener npl = new NetPrivateListener(parseProtocol) {
			@SuppressLint("UseSparseArrays")
			@Override
			public boolean doReceive(NetSocketPak packet) {
				TDataInputStream tdis = packet.getDataInputStream();
				tdis.setFront(false);
				// The reply holds a short switch, a short count, then count records, each an int
				// prop id followed by a short achievement id.
				short  enable = tdis.readShort();//开关
				short  count = tdis.readShort();//条数
				// The map stays null until the first reply, so getCytaTroPropMap can return null.
				// Later replies clear it so old entries do not survive.
				if(cytaTroPropMap == null){
					cytaTroPropMap = new HashMap<Integer, String>();
				}else {
					cytaTroPropMap.clear();
				}
				// A zero or negative count leaves the map empty. A repeated prop id keeps its last
				// achievement id, stored as text, so 7 becomes "7".
				for (int i = 0; i < count; i++) {
					int propId = tdis.readInt();//道具id
					short activateId = tdis.readShort();//成就id
					cytaTroPropMap.put(propId, String.valueOf(activateId));
				}
				AppConfig.setCytaTroSwitch(enable);
				return true;
			}
		};
		npl.setOnlyRun(false);
		// The listener is added before sending so that a quick reply already has a handler; each
		// call adds another listener.
		NetSocketManager.getInstance().addPrivateListener(npl);
		NetSocketManager.getInstance().sendData(nsp);
		nsp.free();
	}
	
	/**
	 * Returns the shared map itself, so callers see each later clear and refill.
	 */
	public static  Map<Integer, String> getCytaTroPropMap() {
		return cytaTroPropMap;
	}
	
	/*弹出任务框*/
	public static void  showCytaTroDialog(Context context,Map<Object, Object> trigger,CytaTroAchievementListener listener){
		CytaTroDialog  dialog = new CytaTroDialog(context, trigger, listener);
		dialog.show();
	}
	
	static class CytaTroDialog extends AlertDialog{
		private Context context;
		CytaTroAchievementListener listener;
		private Map<Object, Object> trigger;
		protected CytaTroDialog(Context context,Map<Object, Object> trigger,CytaTroAchievementListener listener) {
			super(context);
			// Touching outside does not close the dialog; the achievement callbacks dismiss it.
			setCanceledOnTouchOutside(false);
			this.trigger = trigger;
			this.context = context;
			this.listener=listener;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.cytatro_dialog);
			FrameLayout achieveLayout = (FrameLayout) findViewById(R.id.framelayout);
			setContentView(achieveLayout);
			CytaTroHelper.showAchievement(context, achieveLayout, trigger, new AchievementInterface() {
				@Override
				public void onGetAchievement() {
					// The dialog is dismissed first, then the caller's listener runs if one was
					// given.
					dismiss();
					if(listener != null)listener.onGetAchievement();
				}
				@Override
				public void onClosed() {
					dismiss();
				}
			});
		}
	}

}
