/*
 * Robolectric tests for three ad walls: the paged AdController and AdTabManager, and the scrolling
 * AdListController. Each test calls show(), then polls with waitUntil until the background page
 * loads have filled adInfos or the adapter. It then finds the ViewPager in the decor view, turns
 * pages, and taps rows. The checks cover page counts, the highlighted dot, the download path, the
 * install intent and the click count from AdServerStandIn. The walls are singletons that outlive a
 * test, so setUp releases AdManager before every test, and each test closes its wall with
 * closeExchangeBox or destoryView.
 */
package cn.com.prinoto.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.api.CytaTroApi;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.prinoto.model.AdData;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.AdServerStandIn;
import standin.StandIns;

/** Job 16: the exchange wall opened by its opening, paged from the ad stand-in's pullExchangeInfo. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeWallTest {

	/**
	 * Listener that ignores both callbacks; these tests judge the outcome from the wall's views
	 * and adInfos instead.
	 */
	static class Info implements ADInfoInterface {
		public void onError(int code) {}
		public void onSuccessed() {}
	}

	Activity activity;

	@Before
	public void setUp() throws Exception {
		// Starts the servers the walls load from before anything is initialised, so the first
		// show() has something to fetch.
		StandIns.startAll();
		// Clears ad state left by an earlier test, because the wall singletons survive between
		// tests.
		AdManager.getInstance().release();
		// Reports external storage as mounted, because the downloaded APK is written under
		// getExternalStorageDirectory and the tests look for it there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Runs only after the activity exists, because initWithkey takes that activity.
		CytaTroApi.getInstacnce().initWithkey("TEST_APP_KEY", activity);
	}

	/**
	 * Polls at most 500 times with a 20 ms sleep each time, so about 10 s in total. Each round
	 * idles the main looper so that callbacks posted by background loads run. One last idle and
	 * assertTrue fail the test if the condition never held.
	 */
	static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(done.call());
	}

	/**
	 * Depth-first search of the view tree. Returns the first ViewPager it meets, or null when
	 * there is none.
	 */
	static ViewPager pager(View v) {
		if (v instanceof ViewPager) return (ViewPager) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ViewPager p = pager(((ViewGroup) v).getChildAt(i));
				if (p != null) return p;
			}
		}
		return null;
	}

	/** The shown page whose first row is the given ad. */
	static ListView page(ViewPager pager, Object firstAd) {
		// Matches by identity (==), so a page is found only if its adapter holds the same AdData
		// instances as the wall's adInfos list. Only pages currently attached as pager children
		// are searched, and each child is assumed to be a ListView.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView page = (ListView) pager.getChildAt(i);
			if (page.getAdapter().getItem(0) == firstAd) return page;
		}
		return null;
	}

	/** The highlighted dot under the pager. */
	static int dot(ViewPager pager) {
		// Assumes the dots view is the second child of the pager's parent. The selected dot is
		// found by bitmap identity against the private selectedBitmap field, read by reflection.
		// Returns -1 when no dot carries that bitmap.
		PageControlView dots = (PageControlView) ((ViewGroup) pager.getParent()).getChildAt(1);
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (((BitmapDrawable) ((ImageView) dots.getChildAt(i)).getDrawable()).getBitmap() == ReflectionHelpers.getField(dots, "selectedBitmap")) return i;
		}
		return -1;
	}

	static String label(ListView page) {
		// Reads the TextView with id 3 in the first laid-out row. The assertions use it as that
		// row's download-state label.
		return ((TextView) page.getChildAt(0).findViewById(3)).getText().toString();
	}

	@Test
	public void wallPagesTapDownloadsTapAgainInstallsAndCloseExchangeBoxCloses() throws Exception {
		final AdController wall = AdController.getInstance();
		wall.show(activity, new Info());
		// 3 ads to a page: page 1 is full, so page 2 follows
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return wall.adInfos.size() == 6; }
		});
		ViewPager pager = pager(activity.getWindow().getDecorView());
		assertEquals(2, pager.getAdapter().getCount());

		// turning to the last page moves the dots and loads the next page: all 7 ads on 3 pages
		pager.setCurrentItem(1);
		// Turning to the last page triggers the next load. The seventh ad gives ceil(7/3) = 3
		// pages, and dot index 1 follows the current item.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return wall.adInfos.size() == 7; }
		});
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, dot(pager));

		// tap the first ad of page 2: click report (AdData keeps ad_id as adId), download of its APK
		final AdData ad = (AdData) wall.adInfos.get(3);
		final ListView page = page(pager, ad);
		page.performItemClick(page.getChildAt(0), 0, 0);
		// The label changes at once when tapped; the finished-download label only appears after
		// the background download completes, so that one is polled.
		assertEquals("下载中...", label(page));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return "点击安装".equals(label(page)); }
		});
		File apk = new File(Environment.getExternalStorageDirectory(), "examplesoft/apk/game.apk");
		assertTrue(apk.isFile());
		waitUntil(new Callable<Boolean>() {
			// The click report is sent separately from the download, so it is polled too. parseInt
			// requires adId to be numeric.
			public Boolean call() { return AdServerStandIn.clicks(Integer.parseInt(ad.getAdId())) == 1; }
		});

		// tap again: the downloaded APK is handed to the installer
		page.performItemClick(page.getChildAt(0), 0, 0);
		// getNextStartedActivity consumes the intent, so a second call would not return this
		// install intent again.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());

		CytaTroApi.getInstacnce().closeExchangeBox(activity);
		// Closing detaches the wall's view tree, which leaves the pager with no parent.
		assertNull(pager.getParent());
	}

	/** The wall stays after closeExchangeBox; opened again it starts from page 1. */
	@Test
	public void reopenedWallStartsFromPageOne() throws Exception {
		final AdController wall = AdController.getInstance();
		// Runs twice to check that a reopened wall starts from scratch. If the second show()
		// appended ads, the size would pass 6 and the first id would not be 101 again.
		for (int i = 0; i < 2; i++) {
			wall.show(activity, new Info());
			waitUntil(new Callable<Boolean>() {
				public Boolean call() { return wall.adInfos.size() == 6; }
			});
			assertEquals("101", ((AdData) wall.adInfos.get(0)).getAdId());
			CytaTroApi.getInstacnce().closeExchangeBox(activity);
		}
	}

	/** The list wall's row: a tap reports the click and downloads, the next tap installs. */
	@Test
	public void listRowTapDownloadsThenInstalls() throws Exception {
		final AdListController list = AdListController.getInstance();
		list.show(activity, new Info());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return list.adapter.getCount() == 7; }
		});
		// Baseline count, so the later check counts only this tap whatever the server recorded
		// before.
		final int clicks = AdServerStandIn.clicks(101);
		// Selecting and then idling lays out row 0 as child 0, so getChildAt(0) and label() act on
		// ad 101.
		list.listView.setSelection(0);
		ShadowLooper.idleMainLooper();
		list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
		assertEquals("下载中...", label(list.listView));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return "点击安装".equals(label(list.listView)) && AdServerStandIn.clicks(101) == clicks + 1; }
		});

		list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(new File(Environment.getExternalStorageDirectory(), "examplesoft/apk/game.apk").getPath(), install.getData().getPath());
		CytaTroApi.getInstacnce().destoryView(activity);
	}

	/** A tapped ad whose link names no APK, or whose download fails, leaves its page; later rows still act on their own ads. */
	@Test
	public void droppedAdsLeaveTheirPageAndLaterRowsKeepTheirAds() throws Exception {
		// The same drop scenario runs on the tab wall and then on the exchange wall. The helper
		// ends with destoryView, so the tab wall is gone before the exchange wall opens.
		AdTabManager tabs = AdTabManager.getInstance();
		tabs.show(activity, new Info());
		dropTwoAdsThenTapALaterOne(tabs.adInfos);
		AdController wall = AdController.getInstance();
		wall.show(activity, new Info());
		dropTwoAdsThenTapALaterOne(wall.adInfos);
	}

	/**
	 * Expects six ads, two pages of three. On page 1 it breaks the links of ads 1 and 2, taps each
	 * in turn, and checks the row is removed. It then taps ads.get(4), row 1 of page 2, and closes
	 * the wall while that download runs.
	 */
	void dropTwoAdsThenTapALaterOne(final List ads) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return ads.size() == 6; }
		});
		ViewPager pager = pager(activity.getWindow().getDecorView());
		final ListView first = page(pager, ads.get(0));
		ListView second = page(pager, ads.get(3));
		final AdData later = (AdData) ads.get(4);
		((AdData) ads.get(1)).setLinkUrl("http://127.0.0.1/page.html");
		((AdData) ads.get(2)).setLinkUrl(later.getLinkUrl().replace("game.apk", "missing.apk"));
		// The link without an APK is dropped during the tap itself, so the adapter count goes from
		// 3 to 2 with no waiting.
		first.performItemClick(first.getChildAt(1), 1, 1);
		assertEquals(2, first.getAdapter().getCount());
		// After the first removal, the ad that was at index 2 now sits in row 1. Its missing.apk
		// link shares the later ad's server, so it is dropped only once the download fails, which
		// is why this count is polled.
		first.performItemClick(first.getChildAt(1), 1, 1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return first.getAdapter().getCount() == 1; }
		});
		// the wall is closed while the later ad's APK still downloads
		second.performItemClick(second.getChildAt(1), 1, 1);
		// Closed mid-download; the wait below shows that the download still finishes and sets the
		// ad's view mode to 1 after the wall is gone.
		CytaTroApi.getInstacnce().destoryView(activity);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return later.getViewMode() == 1; }
		});
	}

	@Test
	public void listAndTabWallsLoadTheirPagesAndDestoryViewClosesThem() throws Exception {
		final AdListController list = AdListController.getInstance();
		list.show(activity, new Info());
		// 10 ads to a page: all 5 come at once, under them the loading footer
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return list.adapter.getCount() == 7; }
		});
		// The ListView counts one more item than its adapter: the loading footer added below the 7
		// ads.
		assertEquals(8, list.listView.getCount());
		CytaTroApi.getInstacnce().destoryView(activity);
		assertNull(list.listView.getParent());
		// While a wall is open, destoryView only removes that wall and leaves the activity
		// running.
		assertFalse(activity.isFinishing());

		final AdTabManager tabs = AdTabManager.getInstance();
		tabs.show(activity, new Info());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return tabs.adInfos.size() == 6; }
		});
		ViewPager pager = pager(activity.getWindow().getDecorView());
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return tabs.adInfos.size() == 7; }
		});
		assertEquals(1, dot(pager));
		CytaTroApi.getInstacnce().destoryView(activity);
		assertNull(pager.getParent());
		assertFalse(activity.isFinishing());

		// with no wall open any more, destoryView leaves the activity
		CytaTroApi.getInstacnce().destoryView(activity);
		assertTrue(activity.isFinishing());
	}
}
