/*
 * Holds the channel ids and server endpoints as static fields, read from config.properties in the
 * app's assets. readChannelId must run first, because it keeps the application context that
 * readIpPortFormConfig reads from later. Both go through readConfig, which returns empty
 * Properties when the asset can't be read, so fields fall back to "" or null. The chest switch is
 * separate: it is only set and read through its accessors.
 */
package com.brasalia.game.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 应用配置: 渠道号与服务器地址, 读自随包发布的 assets/config.properties
 */
public class AppConfig {
	private static final String TAG = "AppConfig";
	private static final String CONFIG_FILE = "config.properties";

	public static Context mContext;					//应用上下文
	public static String channelId = "";			//渠道号
	public static String childChannelId = "";		//子渠道号

	public static String MSG_URL;					//消息通知地址
	public static String BIND_URL;					//测试网绑定登录地址
	public static String GAME_PLAYER_URL;			//游戏玩家活动地址
	public static String SOCKET_HOST;				//游戏服务器地址
	public static int SOCKET_PORT;					//游戏服务器端口
	private static boolean outerNet;				//是否外网(正式环境)
	private static short cytaTroSwitch;				//宝箱开关, 服务器下发

	/**
	 * 读取渠道号; without an activity (the service) the context given here is kept for the
	 * settings file.
	 */
	public static void readChannelId(Context context){
		if(mContext == null){
			// The application context is kept rather than the caller's, and only the first call
			// stores it; every call still reads the config through the context it is given.
			mContext = context.getApplicationContext();
		}
		Properties config = readConfig(context);
		channelId = config.getProperty("channel_id", "");
		childChannelId = config.getProperty("child_channel_id", "");
	}

	/** 读取服务器地址与端口配置 */
	public static void readIpPortFormConfig(){
		Properties config = readConfig(mContext);
		// Only the exact lowercase string "true" turns outer_net on; a missing key or any other
		// value leaves it false.
		outerNet = "true".equals(config.getProperty("outer_net"));
		MSG_URL = config.getProperty("msg_url");
		BIND_URL = config.getProperty("bind_url");
		GAME_PLAYER_URL = config.getProperty("game_player_url");
		SOCKET_HOST = config.getProperty("socket_host");
		// A missing socket_port key parses the default "0", so SOCKET_PORT becomes 0.
		SOCKET_PORT = Integer.parseInt(config.getProperty("socket_port", "0"));
	}

	public static boolean isOuterNet(){
		return outerNet;
	}

	public static void setCytaTroSwitch(short cytaTroSwitch){
		AppConfig.cytaTroSwitch = cytaTroSwitch;
	}

	public static short getCytaTroSwitch(){
		return cytaTroSwitch;
	}

	private static Properties readConfig(Context context){
		Properties config = new Properties();
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			config.load(in);
			in.close();
		} catch (Exception e) {
			// The error is only logged, and the empty or partly loaded Properties is still
			// returned.
			Log.e(TAG, "read " + CONFIG_FILE + " fail: " + e);
		}
		return config;
	}
}
