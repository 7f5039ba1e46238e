/*
 * On every broadcast it receives, creates a WeChat API object and registers this app with WeChat
 * under the given app id.
 */
package com.brasalia.game.ddz116.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	  
    @Override  
    public void onReceive(Context context, Intent intent) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);  
        // 将该app注册到微信  
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }  
}
