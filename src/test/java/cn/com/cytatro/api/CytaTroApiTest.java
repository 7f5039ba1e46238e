/*
 * Tests CytaTroApi.initWithkey. A blank key is refused before any state is set, while a real key,
 * in the two-argument and the three-argument form, sets a device id at once and gets a token
 * asynchronously. AdManager and DeviceInfo are singletons, so both are released before and after
 * each test.
 */
package cn.com.cytatro.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.config.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIns;

/** Job 13: the SDK session. */
@RunWith(RobolectricTestRunner.class)
public class CytaTroApiTest {

	Activity activity;

	@Before
	public void setUp() throws Exception {
		StandIns.startAll();
		// Releasing here as well as in tearDown clears state left by other test classes.
		AdManager.getInstance().release();
		DeviceInfo.getInstance().destroy();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		AdManager.getInstance().release();
		DeviceInfo.getInstance().destroy();
	}

	static String awaitToken() throws InterruptedException {
		// Polls for about ten seconds, idling the main looper each round, and returns the token or
		// null, leaving the assertion to the caller.
		for (int i = 0; i < 500 && AdManager.getInstance().getToken() == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		return AdManager.getInstance().getToken();
	}

	@Test
	public void initWithKeyAuthorizesInBothFormsAndRefusesABlankKey() throws Exception {
		CytaTroApi api = new CytaTroApi();
		// A key of one space counts as blank, so neither the app key nor a device id is stored.
		api.initWithkey(" ", activity);
		assertNull(AdManager.getInstance().getAppKey());
		assertNull(DeviceInfo.getInstance().getDeviceId());

		api.initWithkey("TEST_APP_KEY", activity);
		// The device id is set before initWithkey returns, while the token needs the wait.
		assertNotNull(DeviceInfo.getInstance().getDeviceId());
		assertNotNull(awaitToken());

		// Released so the three-argument form has to fetch its own token.
		AdManager.getInstance().release();
		api.initWithkey("TEST_APP_KEY", activity, "user@channel");
		assertNotNull(awaitToken());
	}
}
