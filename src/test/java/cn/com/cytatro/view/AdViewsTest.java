/*
 * Robolectric tests that build the other ad views directly and check where they sit, that their
 * images or pages load, and how they close: AdFloatWindow, BannerView, PopShow, AdWebView,
 * WebAdPopup, AdPopupView, ConfirmDialogView, TipView and the two loading overlays. setUp works
 * like AdBannerViewTest's, with a fresh activity, a released AdManager, initWithkey and a wait for
 * the token; waitFor and findWebView are reused from that class. ad() lays the fields these views
 * read over AdBannerViewTest.ad's base banner map. Listener calls are recorded in events as
 * "shown" or "error" followed by the code.
 */
package cn.com.cytatro.view;

import static cn.com.cytatro.view.AdBannerViewTest.findWebView;
import static cn.com.cytatro.view.AdBannerViewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.api.CytaTroApi;
import cn.com.cytatro.api.CytaTroLBSActivity;
import cn.com.cytatro.config.DeviceInfo;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.interfaces.DialogInterface;
import cn.com.cytatro.util.CytatroUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.AdServerStandIn;
import standin.StandIns;

/** Job 20: the ad views as public calls, each opening and showing its ad. */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

	Activity activity;
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	final ADInfoInterface info = new ADInfoInterface() {
		public void onError(int code) {
			events.add("error" + code);
		}

		public void onSuccessed() {
			events.add("shown");
		}
	};

	@Before
	public void setUp() throws Exception {
		StandIns.startAll();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdManager.getInstance().release();
		CytaTroApi.getInstacnce().initWithkey("TEST_APP_KEY", activity);
		waitFor(() -> AdManager.getInstance().getToken() != null);
	}

	/** A complete ad map as the server sends it. */
	static HashMap ad(String... pairs) {
		// All option flags default to 0 except clicklink_target 1, and web ads get a 300×250 size,
		// a page URL and a success URL ending in done=1. Caller pairs are applied last, so they
		// override these defaults.
		HashMap ad = AdBannerViewTest.ad("zoneLevel", "1", "click_ask", "0", "is_LBS", "0", "downcode", "0", "downapp", "0",
				"clicklink_status", "0", "clicklink_target", "1", "webviewUrl", StandIns.web("page.html"), "succUrl",
				StandIns.web("page.html?done=1"), "webview_w", "300", "webview_h", "250");
		for (int i = 0; i < pairs.length; i += 2) {
			ad.put(pairs[i], pairs[i + 1]);
		}
		return ad;
	}

	@Test
	public void floatWindowsShowAtTopAndBottom() throws Exception {
		int shows = AdServerStandIn.shows(201);
		// Both windows use ad 201, so two "shown" events and two more show counts are expected;
		// only the last argument, top or bottom, sets their gravity.
		AdFloatWindow top = new AdFloatWindow(activity, "1", ad(), info, true, "top");
		top.showView();
		AdFloatWindow bottom = new AdFloatWindow(activity, "1", ad(), info, true, "bottom");
		bottom.showView();
		waitFor(() -> Collections.frequency(events, "shown") == 2);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) top.rootLayout.getLayoutParams()).gravity);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) bottom.rootLayout.getLayoutParams()).gravity);
		assertTrue(top.adImage.getDrawable() instanceof BitmapDrawable);
		assertEquals(View.GONE, top.progressBar.getVisibility());
		waitFor(() -> AdServerStandIn.shows(201) == shows + 2);
	}

	@Test
	public void bannerViewShowsInItsContainerAndCloses() throws Exception {
		LinearLayout box = new LinearLayout(activity);
		activity.setContentView(box);
		// The banner is created inside a LinearLayout made the activity's content, which becomes
		// its container.
		BannerView banner = new BannerView(activity, "1", ad(), box, info, true, true);
		waitFor(() -> events.contains("shown"));
		assertEquals(View.VISIBLE, banner.adImage.getVisibility());
		assertTrue(banner.adImage.getDrawable() instanceof BitmapDrawable);
		// the close image (cytatro_close.png) ends the banner; later results only report error 2
		ViewGroup closeBox = (ViewGroup) ((ViewGroup) ((ViewGroup) banner.bannerContainer.getChildAt(0)).getChildAt(1)).getChildAt(0);
		closeBox.getChildAt(0).performClick();
		assertEquals(0, box.getChildCount());
		// A late image result delivered after the close is reported as error 2 once the looper
		// runs.
		new ImageCallback(banner).onSuccess(null);
		ShadowLooper.idleMainLooper();
		assertTrue(events.contains("error2"));
	}

	@Test
	public void popShowShowsInTheActivityOrItsContainer() throws Exception {
		FrameLayout frame = new FrameLayout(activity);
		activity.setContentView(frame);
		PopShow centred = new PopShow();
		// setup shows the pop over the activity itself, while initWithListener below places it
		// inside the frame.
		centred.setup(activity, "1", 0, ad(), "2", info);
		centred.show();
		PopShow inFrame = new PopShow();
		// a GIF banner in the container: the container shows once it is loaded
		inFrame.initWithListener(activity, frame, "1", 0, ad("banner1", StandIns.web("anim.gif"), "banner1_width", "300"), "2", info);
		inFrame.show();
		// The frame stays hidden until the GIF banner has loaded, then becomes visible together
		// with contentLayout.
		assertEquals(View.GONE, frame.getVisibility());
		waitFor(() -> Collections.frequency(events, "shown") == 2);
		assertEquals(View.VISIBLE, centred.bannerImage.getVisibility());
		assertEquals(View.VISIBLE, frame.getVisibility());
		assertEquals(View.VISIBLE, inFrame.contentLayout.getVisibility());
	}

	/** In achievement mode without a container the PopShow's root slides away after a coupon tap. */
	@Test
	public void popShowWithoutContainerSlidesAwayOnCouponTap() throws Exception {
		PopShow pop = new PopShow();
		// Achievement mode with a null container and a coupon ad (code CP2): the tap slides the
		// PopShow's root away and afterwards clears rootLayout.
		pop.initWithAchievement(activity, null, "1", 0, ad("downcode", "1", "downcode_msg", "saved", "downcode_msg_time", "3",
				"downcode_url", StandIns.web("coupon.png"), "code", "CP2"), "2", "宝箱", info, null);
		pop.show();
		waitFor(() -> events.contains("shown"));
		LinearLayout root = pop.rootLayout;
		pop.bannerImage.performClick();
		assertNotNull(root.getAnimation());
		waitFor(() -> pop.rootLayout == null);
	}

	/** A web ad with no height takes the screen's height. */
	@Test
	public void webViewWithoutHeightTakesTheScreenHeight() throws Exception {
		AdWebView web = new AdWebView();
		// A webview_h of 0 makes the view use DeviceInfo's screen height.
		web.initWithData(activity, ad("webview_h", "0"), info);
		web.show();
		assertEquals(DeviceInfo.getInstance().getScreenHeight(), web.rootLayout.getLayoutParams().height);
		// Guards the height check: if height and width were equal, the assertion above could not
		// tell them apart.
		assertTrue(DeviceInfo.getInstance().getScreenHeight() != DeviceInfo.getInstance().getScreenWidth());
	}

	@Test
	public void webViewsLoadTheirPages() throws Exception {
		AdWebView web = new AdWebView();
		web.initWithData(activity, ad(), info);
		web.show();
		WebView page = findWebView(web.rootLayout);
		assertEquals(StandIns.web("page.html"), shadowOf(page).getLastLoadedUrl());
		// The close bar and the "shown" report both wait for the page-finished callback, which is
		// delivered by hand here.
		shadowOf(page).getWebViewClient().onPageFinished(page, StandIns.web("page.html"));
		assertEquals(View.VISIBLE, web.closeBar.getVisibility());
		assertTrue(events.contains("shown"));

		// The popup loads clicklink rather than webviewUrl.
		WebAdPopup popup = new WebAdPopup(activity, "achievement", ad("clicklink", StandIns.web("page.html?popup=1")), info);
		popup.show();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		WebView popupPage = findWebView(content.getChildAt(content.getChildCount() - 1));
		assertEquals(StandIns.web("page.html?popup=1"), shadowOf(popupPage).getLastLoadedUrl());
		// the success page closes the popup
		shadowOf(popupPage).getWebViewClient().shouldOverrideUrlLoading(popupPage, StandIns.web("page.html?done=1"));
		assertEquals(0, ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildCount());
	}

	@Test
	public void popupOverScreenshotGetsItsAchievementBanner() throws Exception {
		HashMap launch = new HashMap();
		// The screeimg URL becomes the screen layer's background.
		launch.put("screeimg", StandIns.web("coupon.png"));
		CytatroUtils.adPopupView = new AdPopupView(activity, launch);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		ViewGroup root = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		ViewGroup screen = (ViewGroup) root.getChildAt(0);
		assertTrue(screen.getBackground() instanceof BitmapDrawable);
		View button = screen.getChildAt(0);
		// loadAchievement's reply binds the banner into the image button
		waitFor(() -> button.getBackground() instanceof BitmapDrawable);
		// the X closes the button first, then the popup
		View close = ((ViewGroup) root.getChildAt(1)).getChildAt(0);
		close.performClick();
		assertEquals(0, screen.getChildCount());
		close.performClick();
		assertEquals(0, root.getChildCount());
		assertNull(CytatroUtils.adPopupView);
	}

	@Test
	public void confirmDialogRunsOkOrCancel() throws Exception {
		final List<String> answers = new ArrayList<String>();
		DialogInterface listener = new DialogInterface() {
			public void onOK() {
				answers.add("ok");
			}

			public void onCancel() {
				answers.add("cancel");
			}
		};
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Round 0 presses the first button, which calls onOK, and round 1 presses the second,
		// which calls onCancel; the list order below checks that mapping.
		for (int which = 0; which < 2; which++) {
			new ConfirmDialogView(activity, "打开链接？", listener);
			// Each dialog is added as the newest child of the content view and empties itself
			// after either answer.
			ViewGroup root = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
			assertEquals("打开链接？", ((TextView) root.getChildAt(0)).getText().toString());
			Button button = (Button) ((ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(which)).getChildAt(0);
			button.performClick();
			assertEquals(0, root.getChildCount());
		}
		assertEquals("[ok, cancel]", answers.toString());
	}

	@Test
	public void tipsAndLoadingOverlaysShow() throws Exception {
		// The tip is shown for 200 ms, after which its container loses its text view.
		TipView.getInstance().showTipTimed(activity, "已复制", 200);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		ViewGroup tip = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		assertEquals("已复制", ((TextView) tip.getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, tip.getVisibility());
		waitFor(() -> tip.getChildCount() == 0);

		RelativeLayout area = new RelativeLayout(activity);
		activity.setContentView(area);
		// LoadingOverlay adds a spinner right away as the first child of the area.
		new LoadingOverlay(activity, area);
		assertTrue(((ViewGroup) area.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
		LoadingOverlay2 mask = new LoadingOverlay2(activity, area);
		// LoadingOverlay2 adds a second child that stays hidden until show and is hidden again by
		// hide.
		View maskView = area.getChildAt(1);
		assertEquals(View.GONE, maskView.getVisibility());
		mask.show();
		assertEquals(View.VISIBLE, maskView.getVisibility());
		mask.hide();
		assertEquals(View.GONE, maskView.getVisibility());
	}

	/** Every banner view shows the location result's distance, which opens the place's page. */
	@Test
	public void distanceLabelsOpenThePlacePage() throws Exception {
		HashMap place = new HashMap();
		// Shaped like a location reply: msg "true", a Distance text and the place's URL.
		place.put("msg", "true");
		place.put("Distance", "230m");
		place.put("URL", StandIns.web("page.html?shop=205"));
		LinearLayout box = new LinearLayout(activity);
		activity.setContentView(box);
		BannerView banner = new BannerView(activity, "1", ad(), box, info, true, true);
		AdFloatWindow window = new AdFloatWindow(activity, "1", ad(), info, true, "top");
		PopShow pop = new PopShow();
		pop.setup(activity, "1", 0, ad(), "2", info);
		AdWebView web = new AdWebView();
		web.initWithData(activity, ad(), info);
		// Each callback class is paired with the view kind it updates. Their label changes are
		// posted to the main thread, so the looper is idled before checking.
		new LbsResultCallback(banner).onSuccess(place);
		new LbsListener(window).onSuccess(place);
		new LbsResultRelay(pop).onSuccess(place);
		new AdWebLbsCallback(web).onSuccess(place);
		ShadowLooper.idleMainLooper();
		TextView[] labels = { banner.distanceText, window.distanceText, pop.distanceText, web.distanceView };
		for (TextView label : labels) {
			assertEquals(View.VISIBLE, label.getVisibility());
			assertEquals("230m", label.getText().toString());
			// Tapping each label must start CytaTroLBSActivity with the place URL as the url
			// extra.
			label.performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(CytaTroLBSActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(StandIns.web("page.html?shop=205"), intent.getStringExtra("url"));
		}
	}
}
