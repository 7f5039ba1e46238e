/*
 * Saves the login token, then sends the bind-login details to mURI as query parameters on a
 * background thread, and only logs the server's reply.
 */
package com.brasalia.game.service;

import android.content.Context;

import com.brasalia.game.utils.Log;
import com.brasalia.game.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 绑定登录: 保存大厅给的登录令牌 (消息通知请求要带上它), 再在后台线程向绑定地址发送登录信息.
 */
public class WLANLogin {
	private static final String TAG = "WLANLogin";

	private Context mContext;
	private int mStartupType;
	private String mToken;
	private String mURI;
	private boolean mIsBindAcc;
	private int mMuid;
	private int mUserID;
	private String mProvince;

	public WLANLogin(Context context, int startupType, String token, String uri, boolean isBindAcc, int muid, int userID, String province) {
		// Keeping the application context means this object does not hold on to the caller's
		// activity.
		mContext = context.getApplicationContext();
		mStartupType = startupType;
		mToken = token;
		mURI = uri;
		mIsBindAcc = isBindAcc;
		mMuid = muid;
		mUserID = userID;
		mProvince = province;
	}

	public void startLogin() {
		// The token is saved at once on the calling thread, before the request is started.
		Util.setStringSharedPreferences(mContext, "token", mToken);
		new Thread() {
			public void run() {
				// The request runs off the calling thread; its result is only logged and is not
				// passed back.
				String result = Util.getConfigXmlByHttp(getLoginUrl());
				Log.v(TAG, "bind login result=" + result);
			}
		}.start();
	}

	private String getLoginUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(mURI);
		// A uri without '?' gets "?startupType=...", and one that already has a query gets
		// "&startupType=...".
		sb.append(mURI.indexOf('?') < 0 ? "?" : "&");
		sb.append("startupType=").append(mStartupType);
		sb.append("&token=").append(encode(mToken));
		sb.append("&isBindAcc=").append(mIsBindAcc ? 1 : 0);
		sb.append("&muid=").append(mMuid);
		sb.append("&userid=").append(mUserID);
		sb.append("&province=").append(encode(mProvince));
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			// A null value becomes an empty parameter, and anything else is UTF-8 percent-encoded,
			// so spaces and Chinese province names are safe inside the query.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
