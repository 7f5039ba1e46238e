/*
 * Tests of the reward box that boxTab opens. The box is a RewardWebView kept in the static
 * CytatroUtils.rewardWebView. Its tab pages, more menu and prize detail are driven by calling the
 * web view clients and key listeners directly, because the shadow web views load nothing
 * themselves. Each test opens the box with either the size-based boxTab or the icon-based boxTab,
 * waits in openedBox for the tab web view to become visible, and then checks the URLs loaded, the
 * panel visibility, the clipboard, the started intents and CytatroUtils.isClosed. setUp clears the
 * static box so that every test sees only the box it opened.
 */
package cn.com.velnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.api.CytaTroApi;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.util.CytatroUtils;
import cn.com.cytatro.util.DensityUtil;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIns;

/** Job 15: the reward box opened by CytaTroApi.boxTab, fed by the ad stand-in's cytatroBoxTab. */
@RunWith(RobolectricTestRunner.class)
public class BoxTabTest {

	static final String TAB1 = StandIns.web("page.html?tab=1");
	static final String TAB2 = StandIns.web("page.html?tab=2");
	static final String TAB3 = StandIns.web("page.html?tab=3");
	static final String SHOP = StandIns.web("page.html?shop=1");
	/**
	 * The detail link carries prize, code and an encoded clicklink. The coupon code shown and the
	 * target of the buy button are taken from these parameters, as the later assertions show.
	 */
	static final String DETAIL = StandIns.web("page.html?prize=7&code=GIFT88&clicklink=" + android.net.Uri.encode(SHOP));

	static class Info implements ADInfoInterface {
		/**
		 * error starts at -1 so that a real error code can be told apart. Both fields are volatile
		 * so that a write from another thread is seen by the polling in waitUntil.
		 */
		volatile int error = -1;
		volatile boolean ok;
		public void onError(int code) { error = code; }
		public void onSuccessed() { ok = true; }
	}

	Activity activity;
	Info info = new Info();

	@Before
	public void setUp() throws Exception {
		StandIns.startAll();
		AdManager.getInstance().release();
		// Cleared so that the icon test can check that no box exists until the icon is tapped.
		CytatroUtils.rewardWebView = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(done.call());
	}

	/** The back key as the web view's own key listener gets it (down, then up). */
	static void back(View web) {
		// Takes the private OnKeyListener out of View's mListenerInfo by reflection. Both the down
		// event and the up event must return true, meaning the box consumed each one.
		View.OnKeyListener l = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
		assertTrue(l.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(l.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
	}

	/** The page the web view was told to load has finished, as its client hears it. */
	static void pageLoaded(android.webkit.WebView web) {
		// Fires onPageStarted and then onPageFinished on the installed client with the last loaded
		// URL, since the shadow web view runs no page load of its own.
		shadowOf(web).getWebViewClient().onPageStarted(web, loaded(web), null);
		shadowOf(web).getWebViewClient().onPageFinished(web, loaded(web));
	}

	static String loaded(View web) {
		return shadowOf((android.webkit.WebView) web).getLastLoadedUrl();
	}

	/**
	 * Passes only if the box is attached, its tab web view becomes visible, and the listener has
	 * received onSuccessed.
	 */
	RewardWebView openedBox() throws Exception {
		final RewardWebView box = CytatroUtils.rewardWebView;
		assertTrue(box.isAttachedToWindow());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return box.webView.getVisibility() == View.VISIBLE; }
		});
		assertTrue(info.ok);
		return box;
	}

	@Test
	public void boxTabShowsServerTabsAndTheirPages() throws Exception {
		CytaTroApi.getInstacnce().initWithkey("TEST_APP_KEY", activity);
		CytaTroApi.getInstacnce().boxTab(activity, 480, 800, info);
		RewardWebView box = openedBox();

		// type-1 tabs on top, the first one loaded with the session's parameters
		LinearLayout tabBar = (LinearLayout) box.findViewById(6);
		// The tab bar holds two children, and the second is labeled Games. Clicking it reloads the
		// web view with the TAB2 URL.
		assertEquals(2, tabBar.getChildCount());
		assertEquals("Games", ((TextView) tabBar.getChildAt(1)).getText());
		String first = loaded(box.webView);
		// The first tab URL gets uuid, app_key and token appended. The token must not be the
		// literal text null, so a session token has to be present.
		assertTrue(first, first.startsWith(TAB1 + "&uuid=") && first.contains("&app_key=TEST_APP_KEY&token="));
		assertFalse(first.contains("&token=null"));

		// switch tab
		tabBar.getChildAt(1).performClick();
		assertTrue(loaded(box.webView).startsWith(TAB2 + "&"));

		// the other tab in the more menu
		View more = (View) box.findViewById(13).getParent();
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		assertTrue(box.popupWindow.isShowing());
		assertEquals(1, box.tabListView.getAdapter().getCount());
		assertEquals("Help", box.tabListView.getAdapter().getItem(0).toString());
		// The menu row is rendered with gray text.
		assertEquals(Color.GRAY, ((TextView) box.tabListView.getAdapter().getView(0, null, box.tabListView)).getCurrentTextColor());
		// A null view is enough here, because the item click acts on the position. Position 0
		// loads TAB3 and dismisses the popup.
		box.tabListView.performItemClick(null, 0, 0);
		assertTrue(loaded(box.webView).startsWith(TAB3 + "&"));
		assertFalse(box.popupWindow.isShowing());

		// a link in the page opens the prize detail, its coupon bar comes from the detail link
		assertTrue(shadowOf(box.webView).getWebViewClient().shouldOverrideUrlLoading(box.webView, DETAIL));
		assertEquals(View.VISIBLE, box.detailPanel.getVisibility());
		assertTrue(loaded(box.scrollWebView).startsWith(DETAIL + "&uuid="));
		// The coupon bar is filled only once the detail page has finished loading, so the finish
		// callback must be fired first.
		pageLoaded(box.scrollWebView);
		assertEquals(View.VISIBLE, box.couponPanel.getVisibility());
		assertEquals("GIFT88", box.couponCode.getText().toString());

		// copy the coupon, use it
		box.copyButton.performClick();
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT88", cm.getText().toString());
		box.buyButton.performClick();
		Intent use = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, use.getAction());
		assertEquals(SHOP, use.getDataString());

		// close: the detail first, then the box
		box.findViewById(10).performClick();
		assertEquals(View.GONE, box.detailPanel.getVisibility());
		box.findViewById(3).performClick();
		assertNull(box.findViewById(6));
		assertFalse(CytatroUtils.isClosed);
	}

	@Test
	public void boxIconInLayoutOpensBoxAndBackKeyClosesStepByStep() throws Exception {
		// This init call takes a third argument, user@1, which the two-argument form used
		// elsewhere does not.
		CytaTroApi.getInstacnce().initWithkey("TEST_APP_KEY", activity, "user@1");
		RelativeLayout hall = new RelativeLayout(activity);
		activity.setContentView(hall);
		CytaTroApi.getInstacnce().boxTab(activity, hall, new ColorDrawable(0xffff9933), 38, info);
		assertEquals(1, hall.getChildCount());
		View icon = hall.getChildAt(0);
		// The icon's width is the requested 38 dp converted to pixels by DensityUtil.
		assertEquals(DensityUtil.dpToPx(activity, 38), icon.getLayoutParams().width);
		assertNull(CytatroUtils.rewardWebView);

		icon.performClick();
		RewardWebView box = openedBox();
		// isClosed reads true while the box is open and flips back to false once it closes.
		assertTrue(CytatroUtils.isClosed);

		// back goes back in the tab page while it has history
		shadowOf(box.webView).setCanGoBack(true);
		back(box.webView);
		assertEquals(1, shadowOf(box.webView).getGoBackInvocations());
		shadowOf(box.webView).setCanGoBack(false);

		// a detail without a coupon shows no coupon bar; back closes only the detail
		shadowOf(box.webView).getWebViewClient().shouldOverrideUrlLoading(box.webView, TAB1);
		pageLoaded(box.scrollWebView);
		assertEquals(View.GONE, box.couponPanel.getVisibility());
		back(box.scrollWebView);
		assertEquals(View.GONE, box.detailPanel.getVisibility());
		assertTrue(CytatroUtils.isClosed);

		// back on the tab page closes the box
		back(box.webView);
		assertNull(box.findViewById(6));
		assertFalse(CytatroUtils.isClosed);
	}

	/** setBoxAnim(true) fades the box in as it opens. */
	@Test
	public void boxAnimFadesTheBoxIn() throws Exception {
		CytaTroApi.getInstacnce().initWithkey("TEST_APP_KEY", activity);
		CytaTroApi.getInstacnce().setBoxAnim(true);
		// setBoxAnim sets state on the API singleton that persists between tests, so finally
		// resets it even if the assertion fails.
		try {
			CytaTroApi.getInstacnce().boxTab(activity, 480, 800, info);
			assertTrue(CytatroUtils.rewardWebView.getAnimation() instanceof AlphaAnimation);
		} finally {
			CytaTroApi.getInstacnce().setBoxAnim(false);
		}
	}

	@Test
	public void unknownAppKeyReportsErrorAndEmptiesBox() throws Exception {
		CytaTroApi.getInstacnce().initWithkey("NO_SUCH_KEY", activity);
		CytaTroApi.getInstacnce().boxTab(activity, 480, 800, info);
		final RewardWebView box = CytatroUtils.rewardWebView;
		// With an unknown key, onError receives 3, the box gets no tab bar, and onSuccessed is
		// never called.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return info.error == 3; }
		});
		assertNull(box.findViewById(6));
		assertFalse(info.ok);
	}
}
