/*
 * Robolectric tests that drive AdBannerView, the achievement ad view, in two ways: through
 * CytaTroApi.showAchievement into a FrameLayout, and by binding hand-built ad maps with
 * bindAdData. Before each test, setUp starts StandIns, registers a mounted sdcard with free space,
 * builds a fresh Activity whose content is that FrameLayout, releases AdManager and initialises
 * the API, then waits for a token. Both listeners append strings such as "shown", "error2",
 * "closed" and "achievement" to one events list, and tests poll it with waitFor. Server-side
 * effects are read as per-ad show, click and coupon counts from AdServerStandIn, taken before an
 * action and compared after it.
 */
package cn.com.cytatro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.api.CytaTroApi;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.interfaces.AchievementInterface;
import cn.com.cytatro.util.CytatroUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import standin.AdServerStandIn;
import standin.StandIns;

/** Job 14: the achievement ad in a container (CytaTroApi.showAchievement → AdBannerView). */
@RunWith(RobolectricTestRunner.class)
public class AdBannerViewTest {

	Activity activity;
	FrameLayout frame;
	/**
	 * Every listener call lands here, and tests that bind twice clear it between rounds. It is
	 * synchronized because listener calls made during the waits and the waitFor conditions read
	 * and write it together.
	 */
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	final ADInfoInterface info = new ADInfoInterface() {
		public void onError(int code) {
			// The code is appended as digits, so onError(3) records "error3", and tests match that
			// exact string.
			events.add("error" + code);
		}

		public void onSuccessed() {
			events.add("shown");
		}
	};

	final AchievementInterface achievement = new AchievementInterface() {
		public void onClosed() {
			events.add("closed");
		}

		public void onGetAchievement() {
			events.add("achievement");
		}
	};

	@Before
	public void setUp() throws Exception {
		// Started before the API is initialised, because initWithkey at the end of setUp already
		// needs a reply that carries a token.
		StandIns.startAll();
		// free space on the sdcard for coupon and APK downloads
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setup() takes the activity through create, start and resume, so views added to its
		// content are attached and clickable.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		frame = new FrameLayout(activity);
		activity.setContentView(frame);
		// AdManager is a singleton, so releasing it first makes the token check below wait for
		// this test's initialisation and not pass on a token left by an earlier test.
		AdManager.getInstance().release();
		CytaTroApi.getInstacnce().initWithkey("TEST_APP_KEY", activity);
		waitFor(() -> AdManager.getInstance().getToken() != null);
	}

	/**
	 * Polls for up to 500 rounds, sleeping 20 ms after each failed check, so about 10 s at most.
	 * Each round first idles the main looper, so work posted to the main thread runs before the
	 * condition is read.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in 10 s");
	}

	/**
	 * The kind in the custom map decides which ad the tests expect: "banner" is counted as ad 201,
	 * "gif" as 202, "web" as 203, "coupon" as 204 and "lbs" as 205. The view must already be in
	 * CytatroUtils.adBannerView when showAchievement returns, or the assertion fails.
	 */
	AdBannerView show(String kind) throws Exception {
		Map custom = new HashMap();
		custom.put("ad", kind);
		CytaTroApi.getInstacnce().showAchievement(activity, frame, custom, "宝箱", info, achievement);
		AdBannerView view = CytatroUtils.adBannerView;
		assertNotNull(view);
		return view;
	}

	/** An ad map as the server sends it, for binding an AdBannerView directly. */
	static HashMap ad(String... pairs) {
		// Base fields describe ad 201 with a 600×100 banner image and a click link. Caller pairs
		// are put afterwards, so they override these keys, as ad("banner1", missing.png) does. An
		// odd number of arguments throws on the missing value.
		HashMap ad = new HashMap();
		ad.put("ad_id", "201");
		ad.put("rankid", "1");
		ad.put("zoneName", "achievement");
		ad.put("banner1", StandIns.web("banner.png"));
		ad.put("banner1_width", "600");
		ad.put("banner1_height", "100");
		ad.put("clicklink", StandIns.web("page.html"));
		for (int i = 0; i < pairs.length; i += 2) {
			ad.put(pairs[i], pairs[i + 1]);
		}
		return ad;
	}

	AdBannerView bind(HashMap ad) throws Exception {
		// Bypasses CytaTroApi and the server request, so the ad map given here is the only ad data
		// this view receives.
		AdBannerView view = new AdBannerView(activity, frame);
		view.bindAdData(activity, "1", 0, ad, "宝箱", "", info, achievement);
		return view;
	}

	String clip() {
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Returns null when nothing was ever copied; otherwise it returns the text of the first
		// clip item.
		return cm.getPrimaryClip() == null ? null : cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** The text of the newest tip on screen. */
	String tip() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Walks the content children from the newest down and returns the first visible ViewGroup
		// holding exactly one TextView. It returns null when no such tip exists.
		for (int i = content.getChildCount() - 1; i >= 0; i--) {
			View v = content.getChildAt(i);
			if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 1 && ((ViewGroup) v).getChildAt(0) instanceof TextView
					&& v.getVisibility() == View.VISIBLE) {
				return ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void bannerIsShownReportedTappedAndClosed() throws Exception {
		// Counters are read before showing, so the later checks compare increases and not absolute
		// totals.
		int shows = AdServerStandIn.shows(201);
		int clicks = AdServerStandIn.clicks(201);
		AdBannerView view = show("banner");
		// the placeholder is up before the ad arrives
		assertEquals(1, frame.getChildCount());
		waitFor(() -> events.contains("shown"));
		assertTrue(view.imageView.getBackground() instanceof BitmapDrawable);
		assertEquals(View.GONE, view.progressLayout.getVisibility());
		// The show is reported to the server separately from onSuccessed, so it is awaited on its
		// own.
		waitFor(() -> AdServerStandIn.shows(201) == shows + 1);

		// Two taps must reach the server as two clicks, while the achievement callback below fires
		// only once.
		view.imageView.performClick();
		view.imageView.performClick();
		waitFor(() -> AdServerStandIn.clicks(201) == clicks + 2);
		// the achievement is given once however often the banner is tapped
		assertEquals(1, Collections.frequency(events, "achievement"));

		// The close box is the second child of bannerContainer, and the X is the first child
		// inside it.
		ViewGroup closeBox = (ViewGroup) view.bannerContainer.getChildAt(1);
		closeBox.getChildAt(0).performClick();
		assertTrue(events.contains("closed"));
		assertNull(CytatroUtils.adBannerView);
		// The frame keeps its child, but that child is emptied, so closing removes the banner's
		// content and not the frame's child itself.
		assertEquals(0, ((ViewGroup) frame.getChildAt(0)).getChildCount());
	}

	@Test
	public void gifBannerAnimates() throws Exception {
		int shows = AdServerStandIn.shows(202);
		AdBannerView view = show("gif");
		waitFor(() -> events.contains("shown"));
		// For a GIF the image background is an animation with more than one frame, and it is
		// already running once "shown" fires.
		assertNotNull(view.frameAnimation);
		assertSame(view.frameAnimation, view.imageView.getBackground());
		assertTrue(view.frameAnimation.getNumberOfFrames() > 1);
		assertTrue(view.frameAnimation.isRunning());
		waitFor(() -> AdServerStandIn.shows(202) == shows + 1);
	}

	/**
	 * Depth-first search in child order that returns the first WebView found, or null when the
	 * tree has none.
	 */
	static WebView findWebView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = findWebView(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	/** Web ads: the server's ad_type 1 (AdWebView) and an htmlShow banner; the first load counts. */
	@Test
	public void webAdsLoadTheirPageAndReportTheFirstLoad() throws Exception {
		int shows = AdServerStandIn.shows(203);
		AdBannerView placeholder = show("web");
		// The web ad replaces the placeholder, so the check waits until any WebView appears under
		// the frame.
		waitFor(() -> findWebView(frame) != null);
		// the page takes the placeholder's place: no spinner or second X beside it
		assertNull(placeholder.bannerContainer);
		assertNull(CytatroUtils.adBannerView);
		WebView web = findWebView(frame);
		assertEquals(StandIns.web("page.html"), shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView does not load pages, so the page finish is delivered by hand
		// through the registered client.
		shadowOf(web).getWebViewClient().onPageFinished(web, StandIns.web("page.html"));
		waitFor(() -> AdServerStandIn.shows(203) == shows + 1);
		assertTrue(events.contains("shown"));

		frame.removeAllViews();
		events.clear();
		int htmlShows = AdServerStandIn.shows(201);
		// Second case: with htmlShow set, the banner loads clicklink into mainWebView and keeps
		// its spinner up until the page finishes.
		AdBannerView view = bind(ad("htmlShow", "1", "webview_w", "300", "webview_h", "250"));
		assertEquals(StandIns.web("page.html"), shadowOf(view.mainWebView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, view.progressLayout.getVisibility());
		// Two finishes simulate a reload. The asserts below require the spinner to be hidden, one
		// show counted for ad 201 and a single "shown".
		for (int i = 0; i < 2; i++) {
			shadowOf(view.mainWebView).getWebViewClient().onPageFinished(view.mainWebView, StandIns.web("page.html"));
		}
		assertEquals(View.GONE, view.progressLayout.getVisibility());
		waitFor(() -> AdServerStandIn.shows(201) == htmlShows + 1);
		assertEquals(1, Collections.frequency(events, "shown"));
	}

	/** A coupon tap downloads and reports the coupon, copies its code and slides the banner away. */
	@Test
	public void couponTapDownloadsCopiesAndSlidesAway() throws Exception {
		int coupons = AdServerStandIn.coupons(204);
		AdBannerView view = show("coupon");
		waitFor(() -> events.contains("shown"));
		view.imageView.performClick();
		// In the default glide mode, the tap starts an animation on the parent frame immediately.
		assertNotNull(frame.getAnimation());
		// The coupon code from the ad is copied to the clipboard during the tap's handling.
		waitFor(() -> "CP204".equals(clip()));
		waitFor(() -> AdServerStandIn.coupons(204) == coupons + 1);
		assertTrue(events.contains("achievement"));
		// at the end of the slide the banner is gone
		waitFor(() -> view.bannerContainer == null);

		// a second tap finds it downloaded: that tip stays, no second download
		waitFor(() -> !view.downloadPending && AdManager.getInstance().cache.size() > 0);
		view.imageView.performClick();
		// The newest tip ends with the already-downloaded message.
		assertTrue(tip().endsWith("请勿重复下载"));
		// Gives a second download time to start, so the unchanged count below shows that none was
		// made.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(coupons + 1, AdServerStandIn.coupons(204));
	}

	/** setAchievementEndMode(DIALOG_CLOSE_MODE): the coupon tap closes the banner at once. */
	@Test
	public void dialogCloseModeClosesTheBannerAtOnce() throws Exception {
		// The end mode is kept by the CytaTroApi singleton, so the finally block restores
		// ANIM_DOWN_GLIDE_MODE to keep it from leaking into later tests.
		CytaTroApi.getInstacnce().setAchievementEndMode(CytaTroApi.DIALOG_CLOSE_MODE);
		try {
			AdBannerView view = show("coupon");
			waitFor(() -> events.contains("shown"));
			view.imageView.performClick();
			assertTrue(tip().startsWith("1.成就奖励已经加入"));
			// No slide animation runs in this mode; the container is dropped during the tap
			// itself.
			assertNull(frame.getAnimation());
			assertNull(view.bannerContainer);
		} finally {
			CytaTroApi.getInstacnce().setAchievementEndMode(CytaTroApi.ANIM_DOWN_GLIDE_MODE);
		}
	}

	/** Without a parent FrameLayout the banner's own root slides away after a coupon tap. */
	@Test
	public void couponTapWithoutParentSlidesTheRootAway() throws Exception {
		// A null parent makes the slide animation target the banner's own rootLayout instead of a
		// frame.
		AdBannerView view = new AdBannerView(activity, null);
		view.bindAdData(activity, "1", 0, ad("downcode", "1", "downcode_msg", "saved", "downcode_msg_time", "3", "downcode_url",
				StandIns.web("coupon.png"), "code", "CP1"), "宝箱", "", info, achievement);
		waitFor(() -> events.contains("shown"));
		view.imageView.performClick();
		assertNotNull(view.rootLayout.getAnimation());
		waitFor(() -> view.bannerContainer == null && "CP1".equals(clip()));
	}

	/** Ad data without banner1 reports onError; a tap on an ad without clicklink opens nothing. */
	@Test
	public void missingBannerOrLinkDoesNotCrash() throws Exception {
		// ad() with no pairs gives the full base map, and removing banner1 leaves no image to
		// load, which is reported as error 2.
		HashMap noBanner = ad();
		noBanner.remove("banner1");
		bind(noBanner);
		assertTrue(events.contains("error2"));

		events.clear();
		// downapp and clicklink settings are present but the link is removed, so the tap has
		// nothing to open yet still grants the achievement.
		HashMap noLink = ad("downapp", "1", "clicklink_status", "1", "clicklink_target", "1");
		noLink.remove("clicklink");
		AdBannerView view = bind(noLink);
		waitFor(() -> events.contains("shown"));
		view.imageView.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(events.contains("achievement"));
	}

	@Test
	public void linkAndApkTapsOpenTheBrowserOrInstallTheDownload() throws Exception {
		// With clicklink_target 1 the tap opens clicklink in a browser with ACTION_VIEW.
		AdBannerView link = bind(ad("downapp", "1", "clicklink_target", "1"));
		waitFor(() -> events.contains("shown"));
		link.imageView.performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(StandIns.web("page.html"), browser.getDataString());
		assertFalse(link.clickPending);

		events.clear();
		// With clicklink_target 0 and an .apk link, the file is downloaded first, so the install
		// intent is awaited.
		AdBannerView apk = bind(ad("downapp", "1", "clicklink_target", "0", "clicklink", StandIns.web("game.apk")));
		waitFor(() -> events.contains("shown"));
		apk.imageView.performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertTrue(install.getDataString().endsWith("game.apk"));
		assertFalse(apk.clickPending);
	}

	/** The detail panel shows the link's coupon code and use button; close shuts the panel first. */
	@Test
	public void detailPanelCopiesUsesAndClosesInTwoStages() throws Exception {
		String use = StandIns.web("page.html?shop=1");
		// The detail link carries the coupon code, the use URL and the button label as URL-encoded
		// query parameters, which the panel reads back.
		String detail = StandIns.web("page.html?code=CP9&click_url=" + java.net.URLEncoder.encode(use) + "&btn_name="
				+ java.net.URLEncoder.encode("去使用"));
		AdBannerView view = bind(ad("clicklink_status", "1", "clicklink_target", "0", "clicklink", detail));
		waitFor(() -> events.contains("shown"));
		view.imageView.performClick();
		assertEquals(View.VISIBLE, view.detailLayout.getVisibility());
		assertEquals(detail, shadowOf(view.detailWebView).getLastLoadedUrl());
		assertEquals("去使用", view.useButton.getText().toString());

		((ViewGroup) view.useButton.getParent()).getChildAt(2).performClick();
		assertEquals("CP9", clip());
		view.useButton.performClick();
		assertEquals(use, shadowOf(activity).getNextStartedActivity().getDataString());

		// the panel's close button shuts the panel only, the banner's X then the banner
		((ViewGroup) view.detailLayout.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(View.GONE, view.detailLayout.getVisibility());
		assertNotNull(view.bannerContainer);
		((ViewGroup) view.bannerContainer.getChildAt(1)).getChildAt(0).performClick();
		assertNull(view.bannerContainer);
		assertTrue(events.contains("closed"));
	}

	/** With click_ask the tap waits for the confirm box: cancel does nothing, OK clicks once. */
	@Test
	public void confirmedClickRunsOnlyOnOk() throws Exception {
		// The tap is made twice: the first confirm box is answered with cancel and the second with
		// OK, so exactly one click, one started activity and one achievement must result.
		int clicks = AdServerStandIn.clicks(201);
		AdBannerView view = bind(ad("click_ask", "1", "click_ask_msg", "打开链接？", "downapp", "1", "clicklink_target", "1"));
		waitFor(() -> events.contains("shown"));
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for (String answer : new String[] { "取消", "确定" }) {
			view.imageView.performClick();
			// The confirm box is the newest child of the content view; its message is the first
			// child and its button row the second.
			ViewGroup box = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
			assertEquals("打开链接？", ((TextView) box.getChildAt(0)).getText().toString());
			ViewGroup buttons = (ViewGroup) box.getChildAt(1);
			for (int i = 0; i < buttons.getChildCount(); i++) {
				TextView button = (TextView) ((ViewGroup) buttons.getChildAt(i)).getChildAt(0);
				if (answer.equals(button.getText().toString())) {
					button.performClick();
				}
			}
			// Either answer empties the box.
			assertEquals(0, box.getChildCount());
		}
		assertEquals(StandIns.web("page.html"), shadowOf(activity).getNextStartedActivity().getDataString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(1, Collections.frequency(events, "achievement"));
		waitFor(() -> AdServerStandIn.clicks(201) == clicks + 1);
	}

	@Test
	public void failedBannerLoadStopsTheSpinnerAndReportsError() throws Exception {
		// The banner URL points at an image that does not exist, so loading fails with error 0.
		AdBannerView view = bind(ad("banner1", StandIns.web("missing.png")));
		waitFor(() -> events.contains("error0"));
		// An extra idle lets the main-thread work queued with the error finish, including hiding
		// the spinner.
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, view.progressLayout.getVisibility());
		// the placeholder's X still closes it and tells the listener
		((ViewGroup) view.bannerContainer.getChildAt(1)).getChildAt(0).performClick();
		assertEquals(0, ((ViewGroup) frame.getChildAt(0)).getChildCount());
		assertTrue(events.contains("closed"));
	}

	/** The distance from the location result opens CytaTroLBSActivity on the place's page. */
	@Test
	public void lbsDistanceOpensThePlacePage() throws Exception {
		// The permissions and last known GPS location are set first, then the API is
		// re-initialised, because setUp's initialisation ran before the location existed.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9100);
		here.setLongitude(116.4000);
		here.setTime(System.currentTimeMillis());
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
				here);
		AdManager.getInstance().release();
		CytaTroApi.getInstacnce().initWithkey("TEST_APP_KEY", activity);
		waitFor(() -> AdManager.getInstance().getToken() != null);
		AdBannerView view = show("lbs");
		// The distance label is added as the last child of rootLayout after the location reply
		// arrives.
		waitFor(() -> view.rootLayout.getChildAt(view.rootLayout.getChildCount() - 1) instanceof TextView);
		TextView distance = (TextView) view.rootLayout.getChildAt(view.rootLayout.getChildCount() - 1);
		assertTrue(distance.getText().toString().endsWith("m"));
		// The label is placed below bannerContainer through a RelativeLayout BELOW rule.
		assertEquals(view.bannerContainer.getId(), ((RelativeLayout.LayoutParams) distance.getLayoutParams()).getRule(RelativeLayout.BELOW));
		distance.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(StandIns.web("page.html?shop=205"), intent.getStringExtra("url"));
		// Building the LBS activity from that intent shows that it loads the url extra into its
		// WebView.
		cn.com.cytatro.api.CytaTroLBSActivity page = Robolectric.buildActivity(cn.com.cytatro.api.CytaTroLBSActivity.class, intent)
				.setup().get();
		assertEquals(StandIns.web("page.html?shop=205"), shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl());
	}

	@Test
	public void serverErrorReachesOnErrorAndClosesThePlaceholder() throws Exception {
		AdManager.getInstance().release();
		// An unknown key produces a server error, which reaches onError as code 3.
		CytaTroApi.getInstacnce().initWithkey("NO_SUCH_KEY", activity);
		show("banner");
		waitFor(() -> events.contains("error3"));
		assertNull(CytatroUtils.adBannerView);
		// The placeholder is emptied and CytatroUtils.adBannerView is cleared on that error.
		assertEquals(0, ((ViewGroup) frame.getChildAt(0)).getChildCount());
	}
}

