/*
 * Static helpers for the game: UTF-8 file reads and writes, MD5 hex, HTTP GET of a text body,
 * network, storage and SIM queries, and int and string values in the private preferences file. The
 * file and HTTP helpers read through readAll and turn every exception into null or false. md5 and
 * getIMSI turn theirs into an empty string.
 */
package com.brasalia.game.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 工具类: 文件, 网络, 设备信息与本地配置
 */
public class Util {
	private static final String TAG = "Util";
	private static final String PREFERENCES_NAME = "mykj_game";	//本地配置文件名
	/**
	 * Fifteen seconds, applied to connecting and to reading separately.
	 */
	private static final int TIMEOUT = 15 * 1000;

	/** 读取文件内容, 路径为空或读取失败时返回null */
	public static String readFromFile(String path){
		// A missing file, or a directory at the path, also returns null before any read.
		if(isEmptyStr(path) || !new File(path).isFile()){
			return null;
		}
		try {
			// readAll closes the stream itself, and the bytes are decoded as UTF-8.
			return new String(readAll(new FileInputStream(path)), "UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "readFromFile fail: " + e);
			return null;
		}
	}

	/** 保存内容到文件 */
	public static boolean saveToFile(String path, String content){
		if(isEmptyStr(path)){
			return false;
		}
		try {
			File file = new File(path);
			// Creates any missing parent directories first; a path with no parent, or null
			// content, throws into the catch and returns false.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "saveToFile fail: " + e);
			return false;
		}
	}

	/** 字符串的md5, null按空串计算 */
	public static String md5(String str){
		if(str == null){
			str = "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for(byte b : digest){
				// Masking with 0xff keeps negative bytes positive, so byte -1 prints as "ff" and
				// byte 10 as "0a"; the result is 32 hex characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** HTTP GET 取回文本, 失败返回null */
	public static String getConfigXmlByHttp(String url){
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200 returns null.
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK){
				conn.disconnect();
				return null;
			}
			// The whole body is buffered in memory before it is decoded.
			String body = new String(readAll(conn.getInputStream()), "UTF-8");
			conn.disconnect();
			return body;
		} catch (Exception e) {
			Log.e(TAG, "getConfigXmlByHttp fail: " + e);
			return null;
		}
	}

	public static boolean isEmptyStr(String str){
		// A blank string such as " " is not empty here.
		return str == null || str.length() == 0;
	}

	public static boolean isNetworkConnected(Context context){
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	public static boolean isMediaMounted(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSdcardPath(){
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** 手机卡IMSI, 取不到时为空串 */
	public static String getIMSI(Context context){
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Reading the subscriber id can throw, for example without the phone-state permission;
			// any exception gives an empty string.
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/** 运营商编号(MCC+MNC), 取不到时为空串 */
	public static String getOPID(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Unlike getIMSI this has no catch, so an exception from the telephony service reaches the
		// caller.
		String opid = tm.getSimOperator();
		return opid == null ? "" : opid;
	}

	public static String getMobileModel(){
		return Build.MODEL;
	}

	public static String getOSVerion(){
		return Build.VERSION.RELEASE;
	}

	public static int getIntSharedPreferences(Context context, String key, int def){
		return getPreferences(context).getInt(key, def);
	}

	public static void setIntSharedPreferences(Context context, String key, int value){
		// commit writes synchronously on the calling thread, and its success flag is not returned.
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static String getStringSharedPreferences(Context context, String key, String def){
		return getPreferences(context).getString(key, def);
	}

	public static void setStringSharedPreferences(Context context, String key, String value){
		getPreferences(context).edit().putString(key, value).commit();
	}

	private static SharedPreferences getPreferences(Context context){
		// Every accessor opens the same private file, so the int and string setters share one key
		// space.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		// Copies in 4096-byte chunks until read returns -1.
		while((len = in.read(buf)) != -1){
			out.write(buf, 0, len);
		}
		in.close();
		return out.toByteArray();
	}
}
