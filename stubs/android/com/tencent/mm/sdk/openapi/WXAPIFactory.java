/*
 * Plain stand-in for the WeChat SDK's WXAPIFactory (the SDK is not served under this package).
 * There is no WeChat app here: registerApp keeps the registered app id in the app's own
 * preferences "wxapi" (key "appId").
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return context.getSharedPreferences("wxapi", Context.MODE_PRIVATE).edit()
						.putString("appId", id).commit();
			}
		};
	}
}
