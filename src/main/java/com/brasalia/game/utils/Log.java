/*
 * Wraps android.util.Log so verbose and error lines are written only while isDebug is true; it
 * starts from the build's DEBUG flag and can be changed at run time.
 */
package com.brasalia.game.utils;

import com.brasalia.game.ddz116.BuildConfig;

/**
 * 日志, 只在调试版输出
 */
public class Log {
	public static boolean isDebug = BuildConfig.DEBUG;

	public static void v(String tag, String msg){
		if(isDebug){
			android.util.Log.v(tag, msg);
		}
	}

	public static void e(String tag, String msg){
		if(isDebug){
			android.util.Log.e(tag, msg);
		}
	}
}
