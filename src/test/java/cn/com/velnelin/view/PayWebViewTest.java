package cn.com.velnelin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.cytatro.interfaces.YeePayInterfaces;
import cn.com.cytatro.util.CytatroUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Job 21: the pay pages as public calls, attached the way MessageHandler 13/16 attach them. */
@RunWith(RobolectricTestRunner.class)
public class PayWebViewTest {

	/**
	 * pay_type is left empty so that PayWebView1 can fill it with the chosen channel's type.
	 */
	static final String PAY_URL = "http://127.0.0.1:18080/pay.html?pay_type=&order=9";

	static class Pay implements YeePayInterfaces {
		Map params;
		String error;
		public void onSuccessed() {}
		public void onError(String e) { error = e; }
		public void onPamars(Map p) { params = p; }
	}

	Activity activity;
	Pay pay;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		pay = new Pay();
	}

	/**
	 * Depth-first search that returns the first WebView it finds, or null when there is none.
	 */
	static WebView find(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof WebView) return (WebView) g.getChildAt(i);
			if (g.getChildAt(i) instanceof ViewGroup) {
				WebView w = find((ViewGroup) g.getChildAt(i));
				if (w != null) return w;
			}
		}
		return null;
	}

	PayWebView0 open0() {
		// Stored before init because closing the page sets this static field back to null, and the
		// tests check for that. -1 makes the view fill the content area in both directions.
		CytatroUtils.payWebView0 = new PayWebView0(activity);
		CytatroUtils.payWebView0.init(activity, PAY_URL, pay);
		activity.addContentView(CytatroUtils.payWebView0, new ViewGroup.LayoutParams(-1, -1));
		return CytatroUtils.payWebView0;
	}

	static String message(AlertDialog d) {
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	/** The back key as the web view's own key listener gets it. */
	static void back(View web) {
		View.OnKeyListener l = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
		// Only the down event is sent and its return value is ignored: that alone is enough to
		// raise the exit dialog.
		l.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Idled so that work posted by the button click, such as tearing the page down, runs
		// before the asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void payPageLoadsUrlAndReportsPaidResult() {
		PayWebView0 view = open0();
		WebView web = find(view);
		assertEquals(PAY_URL, shadowOf(web).getLastLoadedUrl());
		assertTrue(view.isShown());

		// status=1 is reported with status "1", and status_msg becomes the dialog text. Confirming
		// that dialog clears payWebView0 and removes every child of the view.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cytatro://status=1&status_msg=ok");
		assertEquals("1", pay.params.get("status"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ok", message(d));
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertNull(CytatroUtils.payWebView0);
		assertEquals(0, view.getChildCount());
	}

	@Test
	public void resultBranchesAndCancel() {
		PayWebView0 view = open0();
		WebView web = find(view);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// an ordinary link stays inside the pay page
		client.shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/bank.html");
		assertEquals("http://127.0.0.1:18080/bank.html", shadowOf(web).getLastLoadedUrl());
		// failure and error codes show their message and report nothing paid
		client.shouldOverrideUrlLoading(web, "cytatro://status=0&status_msg=no");
		assertEquals("no", message(ShadowAlertDialog.getLatestAlertDialog()));
		client.shouldOverrideUrlLoading(web, "cytatro://code=7&msg=bad");
		assertEquals("bad", message(ShadowAlertDialog.getLatestAlertDialog()));
		client.shouldOverrideUrlLoading(web, "cytatro://accept=1&sms_confirm=1&sms_confirm_msg=sms");
		assertEquals("sms", message(ShadowAlertDialog.getLatestAlertDialog()));
		assertNull(pay.params);
		// a finished result page is handled once only
		client.onPageFinished(web, "cytatro://accept=1&accept_msg=yes");
		assertEquals("1", pay.params.get("accept"));
		// Reset to null so that a second report would be visible. The same finished result URL
		// reports nothing the second time.
		pay.params = null;
		client.onPageFinished(web, "cytatro://accept=1&accept_msg=yes");
		assertNull(pay.params);
		// back asks before leaving; confirming cancels the order
		back(web);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您是否要退出订单？", message(exit));
		press(exit, DialogInterface.BUTTON_POSITIVE);
		assertEquals("4", pay.error);
		assertNull(CytatroUtils.payWebView0);
	}

	/**
	 * Two channels, ch1 with type 1 and ch2 with type 2, as the maps PayWebView1.init reads.
	 */
	static ArrayList channels() {
		ArrayList items = new ArrayList();
		for (int i = 1; i <= 2; i++) {
			HashMap m = new HashMap();
			m.put("name", "ch" + i);
			m.put("type", Integer.valueOf(i));
			items.add(m);
		}
		return items;
	}

	@Test
	public void channelPageSwitchesPayType() {
		CytatroUtils.payWebView1 = new PayWebView1(activity);
		PayWebView1 view = CytatroUtils.payWebView1;
		view.init(channels(), PAY_URL, pay);
		activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
		ShadowLooper.idleMainLooper();
		WebView web = find(view);
		// The first channel's type fills the empty pay_type, giving pay_type=1. The list row's
		// view with id 2 shows the channel name.
		assertEquals("http://127.0.0.1:18080/pay.html?pay_type=1&order=9", shadowOf(web).getLastLoadedUrl());
		assertEquals(2, view.listView.getAdapter().getCount());
		assertEquals("ch2", ((TextView) view.listView.getAdapter().getView(1, null, view.listView).findViewById(2)).getText());

		// Choosing position 1 reloads the page with that channel's type, pay_type=2.
		view.listView.performItemClick(null, 1, 1);
		assertEquals("http://127.0.0.1:18080/pay.html?pay_type=2&order=9", shadowOf(web).getLastLoadedUrl());

		back(web);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("4", pay.error);
		assertNull(CytatroUtils.payWebView1);
		assertFalse(view.getChildCount() > 0);
	}

	@Test
	public void channelPageTakesUrlEndingInOrLackingPayType() {
		PayWebView1 view = new PayWebView1(activity);
		// An empty pay_type at the end of the URL is filled as well. A URL without pay_type is
		// loaded unchanged.
		view.init(channels(), "http://127.0.0.1:18080/pay.html?order=9&pay_type=", pay);
		assertEquals("http://127.0.0.1:18080/pay.html?order=9&pay_type=1", shadowOf(find(view)).getLastLoadedUrl());
		view = new PayWebView1(activity);
		view.init(channels(), "http://127.0.0.1:18080/pay.html?order=9", pay);
		assertEquals("http://127.0.0.1:18080/pay.html?order=9", shadowOf(find(view)).getLastLoadedUrl());
	}
}
