/*
 * Caches device and screen details in a lazily created singleton filled by init. Init needs an
 * Activity, because it casts the context to read the display metrics. The device id falls back
 * through several sources, so it is non-null once init finishes. destroy discards the instance, so
 * the next getInstance returns an empty object that needs init again.
 */
package cn.com.cytatro.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import cn.com.cytatro.util.CytatroUtils;

import java.util.Date;

/**
 * 设备参数初始化
 * 
 */
public class DeviceInfo {

	private static DeviceInfo instance;
	private String deviceId = null;
	private String osVersion = null;
	private String serialNumber = null;
	private String macAddress = null;
	private int screenWidth;// 屏幕宽
	private int screenHeight;// 屏幕高
	private float density;
	
	public static DeviceInfo getInstance(){
		if(instance==null)
			instance = new DeviceInfo();
	
		return instance;
	}
	
	@SuppressWarnings("deprecation")
	public void init(Context context){
		deviceId = CytatroUtils.getDeviceId(context);
		osVersion = CytatroUtils.getOsVersion();
		serialNumber = CytatroUtils.getAppVersionName(context);
		// The value from getSubscriberId is kept as macAddress and is the first fallback for a
		// null device id.
		macAddress = CytatroUtils.getSubscriberId(context);
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density =dm.density;
		
		if(deviceId==null){
			deviceId = macAddress;
			if(deviceId==null){
				
				String macAdr = CytatroUtils.getMacAddress(context);
				if(macAdr==null||"".equals(macAdr)){
					SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_MULTI_PROCESS);
					// Zero is the default for a missing key; in that case the current time in
					// milliseconds is saved under "imei" and reused on later runs, so the id stays
					// the same across launches.
					long savedId = preferences.getLong("imei", 0);
					if(savedId==0){
						savedId = new Date().getTime();
						SharedPreferences.Editor editor = preferences.edit();
						editor.putLong("imei", savedId);
						editor.commit();
						deviceId = String.valueOf(savedId);
					}else{
						deviceId = String.valueOf(savedId);
					}
				}else{
					// Colons become hyphens, so "aa:bb" yields "aa-bb".
					deviceId = macAdr.replace(":", "-");
				}
			}
		}
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getSerialNumber() {
		return serialNumber;
	}
	
	public String getMacAddress() {
		return macAddress;
	}
	

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}
	
	public float getDensity() {
		return density;
	}

	public void destroy() {
		instance = null;
	}
}
