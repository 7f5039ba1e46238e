/*
 * Robolectric tests of AdManager and CytaTroApi. They cover location upload, show, click and
 * coupon reports counted by AdServerStandIn, token renewal, banner, GIF and APK downloads, and
 * teardown. AdManager and DeviceInfo are singletons, which tearDown releases, and most tests first
 * call session to get a token. Asynchronous replies land in the one-element got array. await idles
 * the main looper between polls, so work posted to the main thread runs while a test waits.
 */
package cn.com.cytatro.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.com.cytatro.api.CytaTroApi;
import cn.com.cytatro.api.CytaTroLBSActivity;
import cn.com.cytatro.config.DeviceInfo;
import cn.com.cytatro.interfaces.ADApkInterface;
import cn.com.cytatro.interfaces.ADBitmapInterface;
import cn.com.cytatro.interfaces.ADGifInterface;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.interfaces.GetLBSInterface;
import cn.com.cytatro.util.CytatroUtils;

import java.io.EOFException;
import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.AdServerStandIn;
import standin.StandIns;

/** Jobs 17 (location), 18 (reports and coupons), 19 (media), 22 (teardown and settings). */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	Activity activity;
	/**
	 * A single slot the listeners write into; tests reset it to null before each new wait.
	 */
	final Object[] got = new Object[1];

	@Before
	public void setUp() throws Exception {
		StandIns.startAll();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Releases both singletons so no session state carries into the next test.
		AdManager.getInstance().release();
		DeviceInfo.getInstance().destroy();
	}

	static void await(Callable<Boolean> done) throws Exception {
		// Up to 500 rounds of 20 ms, and each round runs whatever has been posted to the main
		// looper.
		for (int i = 0; i < 500 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// A final assertion, so a timeout fails the test.
		assertTrue(done.call());
	}

	/** The session as the app starts it, up to its token. */
	AdManager session(CytaTroApi api) throws Exception {
		api.initWithkey("TEST_APP_KEY", activity);
		final AdManager m = AdManager.getInstance();
		// The token arrives asynchronously after initWithkey returns.
		await(() -> m.token != null);
		return m;
	}

	final ADBitmapInterface bitmapListener = new ADBitmapInterface() {
		public void onSuccess(Bitmap bitmap) { got[0] = bitmap; }
		public void onError() { got[0] = "error"; }
	};

	static HashMap ad(String... kv) {
		HashMap ad = new HashMap();
		// Keys and values alternate, so ad("a","1","b","2") gives {a=1, b=2}; an odd count throws
		// on the last key.
		for (int i = 0; i < kv.length; i += 2) {
			ad.put(kv[i], kv[i + 1]);
		}
		return ad;
	}

	@Test
	public void locationFixIsUploadedAndTheListenerGetsTheDistance() throws Exception {
		// Both location permissions are granted before the session starts, so it can read a fix.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9100);
		fix.setLongitude(116.3975);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// The network provider is enabled with a last known fix, which is the position
		// locationInfo is checked against.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

		final AdManager m = session(new CytaTroApi());
		// Waits until the session has recorded the fix.
		await(() -> m.locationInfo != null);
		assertEquals(39.91, m.locationInfo.getLatitude(), 1e-9);
		m.uploadLocation(activity, 205, new GetLBSInterface() {
			public void onSuccess(HashMap map) { got[0] = map; }
			public void onError() { got[0] = "error"; }
		});
		await(() -> got[0] != null);
		HashMap reply = (HashMap) got[0];
		assertEquals("true", reply.get("msg"));
		// The reply's Distance is a preformatted string, and its URL points at the page for the
		// shop id passed, 205.
		assertEquals("145m", reply.get("Distance"));
		assertEquals(StandIns.web("page.html?shop=205"), reply.get("URL"));
		// the distance label opens the URL in CytaTroLBSActivity
		Activity page = Robolectric.buildActivity(CytaTroLBSActivity.class,
				new Intent(activity, CytaTroLBSActivity.class).putExtra("url", reply.get("URL").toString())).setup().get();
		// The WebView is the first child of the content view.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(StandIns.web("page.html?shop=205"), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void reportsAndCouponsReachTheAdServer() throws Exception {
		final AdManager m = session(new CytaTroApi());
		// Counters are read before the calls, so the checks are relative and ignore counts left by
		// earlier tests.
		final int shows = AdServerStandIn.shows(201), clicks = AdServerStandIn.clicks(201);
		final int page = AdServerStandIn.shows(102), coupons = AdServerStandIn.coupons(204);
		m.showAdAuthorized(activity, 201, "achievement", "tag");
		m.clickAdAuthorized(activity, 201, "achievement", "tag");
		// The size call for ids "101,102" is checked through id 102's show count.
		m.showAdWithSizeAuthorized(activity, "101,102", "exchange", 1, 1);
		m.redeemCouponAuthorized(activity, 204, 1, "achievement", 1, "CP204");
		await(() -> AdServerStandIn.shows(201) == shows + 1 && AdServerStandIn.clicks(201) == clicks + 1
				&& AdServerStandIn.shows(102) == page + 1 && AdServerStandIn.coupons(204) == coupons + 1);

		// downloadAd: the coupon image goes to the album and its download is reported
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		// External storage was just given 1000 free blocks so the save has room; this URL also
		// becomes the saved file's name.
		String url = StandIns.web("coupon.png");
		m.downloadAd(activity, ad("downcode_url", url, "ad_id", "204", "downcode", "1", "code", "CP204"), 1,
				"achievement", bitmapListener);
		// The second coupon count comes from the download, the first from redeemCouponAuthorized.
		await(() -> got[0] != null && AdServerStandIn.coupons(204) == coupons + 2);
		assertEquals(200, ((Bitmap) got[0]).getWidth());
		// The image is saved under Pictures/cytatro with the URL-encoded address as its file name.
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"cytatro/" + URLEncoder.encode(url)).isFile());
		// The cache entry under that encoded URL holds 1.
		assertEquals(Integer.valueOf(1), m.cache.get(URLEncoder.encode(url)));
	}

	@Test
	public void expiredTokenIsRenewedBeforeAReport() throws Exception {
		final AdManager m = session(new CytaTroApi());
		final int shows = AdServerStandIn.shows(201);
		m.token = "stale";
		// 3601 seconds old against a 3600-second TTL is just past expiry, the same boundary
		// CytatroUtilsTest checks.
		m.tokenTime = System.currentTimeMillis() - 3601 * 1000L;
		m.tokenTtl = 3600;
		m.showAdAuthorized(activity, 201, "achievement", "tag");
		await(() -> AdServerStandIn.shows(201) == shows + 1);
		// The report is counted, and the stale token has been replaced.
		assertFalse("stale".equals(m.token));
	}

	@Test
	public void mediaLoadsBannerGifFramesAndApk() throws Exception {
		AdManager m = AdManager.getInstance();
		m.loadBanner(activity, ad("banner1", StandIns.web("banner.png")), bitmapListener);
		await(() -> got[0] != null);
		// banner.png decodes at 300 by 100.
		assertEquals(300, ((Bitmap) got[0]).getWidth());
		assertEquals(100, ((Bitmap) got[0]).getHeight());

		got[0] = null;
		// The width and height keys set the drawable's bounds, checked below as width 300.
		m.loadGifBanner(activity, ad("banner1", StandIns.web("anim.gif"), "banner1_width", "300", "banner1_height", "100"),
				new ADGifInterface() {
					public void onSuccess(AnimationDrawable d) { got[0] = d; }
					public void onError() { got[0] = "error"; }
				});
		await(() -> got[0] != null);
		AnimationDrawable anim = (AnimationDrawable) got[0];
		assertEquals(3, anim.getNumberOfFrames());
		int[] colors = { 0xFFFF0000, 0xFF00CC00, 0xFF0000FF };
		for (int i = 0; i < 3; i++) {
			// Frame durations grow by 200 ms: 300, 500, 700.
			assertEquals(300 + 200 * i, anim.getDuration(i));
			// Each frame's pixel at (10,10) must equal its expected colour, so the frames come out
			// in file order.
			assertEquals(colors[i], ((BitmapDrawable) anim.getFrame(i)).getBitmap().getPixel(10, 10));
		}
		assertEquals(300, anim.getBounds().width());

		got[0] = null;
		// Storage is marked mounted so the APK can be saved to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		m.downloadApk(activity, ad("clicklink", StandIns.web("game.apk")), new ADApkInterface() {
			public void onSuccess(String path) { got[0] = path; }
			public void onError() { got[0] = "error"; }
		});
		await(() -> got[0] != null);
		// The saved file must match the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/servers/www/game.apk").toPath()),
				Files.readAllBytes(new File((String) got[0]).toPath()));
	}

	@Test
	public void notAGifIsAnError() throws Exception {
		AdManager.getInstance().loadGifBanner(activity,
				ad("banner1", StandIns.web("page.html"), "banner1_width", "300", "banner1_height", "100"),
				new ADGifInterface() {
					public void onSuccess(AnimationDrawable d) { got[0] = d; }
					public void onError() { got[0] = "error"; }
				});
		await(() -> got[0] != null);
		// An HTML page cannot be decoded as a GIF, so onError runs.
		assertEquals("error", got[0]);
	}

	@Test
	public void teardownAndSettings() throws Exception {
		// As read below, the arguments set close gravity and enter animation, then turn GPS off
		// and location on.
		CytaTroApi api = new CytaTroApi(Gravity.LEFT, CytaTroApi.ANIMATION_TYPE_ENTER_TOP, false, true);
		AdManager m = session(api);
		// the values the views read: close bar gravity, enter animation, loading and cancel flags
		assertEquals(Gravity.LEFT, CytatroUtils.closeGravity);
		assertEquals(CytaTroApi.ANIMATION_TYPE_ENTER_TOP, CytatroUtils.animationType);
		assertFalse(m.gpsEnabled);
		assertTrue(m.locationEnabled);

		CytatroUtils.isClicked = true;
		m.cache.put("x", 1);
		// hidden clears both the clicked flag and the cache.
		api.hidden();
		assertFalse(CytatroUtils.isClicked);
		assertTrue(m.cache.isEmpty());

		// closeLBS drops the fix and stops the location client.
		api.closeLBS();
		assertNull(m.locationInfo);
		assertFalse(m.locationClient.isStarted());

		// destoryView finishes the activity it is given.
		api.destoryView(activity);
		assertTrue(activity.isFinishing());

		// destory replaces the singleton with a fresh one that has no token, and clears the device
		// id.
		api.destory();
		assertNotSame(m, AdManager.getInstance());
		assertNull(AdManager.getInstance().getToken());
		assertNull(DeviceInfo.getInstance().getDeviceId());
		assertNotNull(AdManager.getInstance());
		AdManager.getInstance().startLocation(); // no session yet: nothing to start
	}

	@Test
	public void failuresWithoutAMessageStillReachTheCaller() {
		AdManager m = AdManager.getInstance();
		ADInfoInterface listener = new ADInfoInterface() {
			public void onError(int code) { got[0] = code; }
			public void onSuccessed() {}
		};
		// EOFException has no message, yet the listener is still called, with code 0.
		new AdErrorCallback(m, listener, activity).onError("pullAchievementInfo", new EOFException());
		assertEquals(0, got[0]);
		new AppKeyErrorCallback(m, listener, activity).onError("authorize", new EOFException());
		new AuthErrorHandler(m, listener, activity).onError("authorize", new EOFException());
		// each posts 502: the "busy, try later" toast
		ShadowLooper.idleMainLooper();
		// The toasts show only after the main looper is idled, since they were posted there.
		assertEquals(3, ShadowToast.shownToastCount());
	}
}
