/*
 * Holds one static string; both setters overwrite it the same way, so whichever ran last wins.
 */
package cn.com.cytatro.util;

/**
 * 当前用户信息（uid,username,email,session_id,type），保存时写入，启动时从应用私有目录的 info.txt 恢复。
 */
public class UserCookieStore {

	private static String userInfo;

	public static void setUserInfo(String info) {
		userInfo = info;
	}

	public static void restoreUserInfo(String info) {
		userInfo = info;
	}
}
