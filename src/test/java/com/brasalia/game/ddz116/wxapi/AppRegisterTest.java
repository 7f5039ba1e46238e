/*
 * Sends the refresh broadcast and idles the main looper so the registered receiver runs. It then
 * checks that an app id was registered by reading it from the "wxapi" preferences, key "appId",
 * where the stubbed registerApp writes it.
 */
package com.brasalia.game.ddz116.wxapi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: WeChat's refresh broadcast registers the app with the WeChat SDK (its stand-in here). */
@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

	@Test
	public void refreshBroadcastRegistersTheApp() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("YOUR_WECHAT_APP_ID",
				app.getSharedPreferences("wxapi", Context.MODE_PRIVATE).getString("appId", null));
	}
}
