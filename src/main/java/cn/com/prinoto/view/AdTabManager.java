/*
 * Builds a second paged ad wall laid over the current Activity, using the same flow as the
 * three-per-page pager. show() stacks a ViewPager, page dots and a loading overlay, then requests
 * the first three ads. applyAdData appends each response to adInfos and rebuilds one ListView per
 * three ads. Reaching the last page fetches the next server page while the reported total is
 * larger than what is held. Taps go through AdTabItemClickListener, which downloads through
 * downloadApk on a five-thread executor. show must run before the other calls, and release
 * detaches the views and clears the shared instance.
 */
package cn.com.prinoto.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.prinoto.model.AdData;
import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.interfaces.DownLoadApkInterface;
import cn.com.cytatro.util.CytatroUtils;
import cn.com.cytatro.view.LoadingOverlay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdTabManager implements ViewPager.OnPageChangeListener {

	/**
	 * Lazily created shared instance that release clears, so a later getInstance starts fresh.
	 */
	private static AdTabManager instance;
	Context context;
	/**
	 * One AdPageAdapter per page, indexed by page number. Callbacks and runnables look pages up
	 * here, and release nulls the list.
	 */
	List adapters;
	/**
	 * All ads received across server pages, shared by every page adapter and click listener.
	 */
	ArrayList adInfos;
	private RelativeLayout topLayout;
	private RelativeLayout loadingLayout;
	/**
	 * Downloads run here, at most five at once, until release shuts the pool down.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(5);
	private ADInfoInterface adInfoInterface;
	/**
	 * Passed to AdPagerAdapter in show as the same object, so changes here reach the pager on
	 * notifyDataSetChanged.
	 */
	private ArrayList listViews;
	private AdPagerAdapter pagerAdapter;
	private PageControlView pageControl;
	/**
	 * Highlighted dot, kept across rebuilds.
	 */
	private int selectedPage = 0;
	private int pageSize = 3;
	/**
	 * These four arrays hold ten entries each and line up by index: a logo file name plus three
	 * ARGB colours stored as signed ints.
	 */
	private String[] logoNames = { "top_logo_1.png", "top_logo_2.png",
			"top_logo_2.png", "top_logo_2.png", "top_logo_5.png",
			"top_logo_6.png", "top_logo_7.png", "top_logo_8.png",
			"top_logo_9.png", "top_logo_10.png" };
	private int[] backgroundColors = { -11972524, -11972524, -11883820,
			-16692609, -7421153, -7421153, -7421153, -7421153, -7421153,
			-7421153 };
	private int[] textColors = { -13748935, -13748935, -6179395, -7561303,
			-5259888, -9140150, -9140150, -9140150, -9140150, -9140150 };
	private int[] borderColors = { -3749189, -3749189, -1971989, -4011570,
			-1971253, -2171170, -2171170, -2171170, -2171170, -2171170 };
	private int maxTabs = 6;
	/**
	 * Row position in adInfos for a page and a row, for example page 1, row 2 gives 1*3+2 = 5.
	 */
	final int computeIndex(int page, int position) {
		return (int) (page * 3.0F + position);
	}

	public static AdTabManager getInstance() {
		if (instance == null) {
			instance = new AdTabManager();
		}
		return instance;
	}

	/**
	 * The callback runs on an executor thread and must post view changes to the UI thread itself.
	 */
	final void downloadApk(AdData adInfo, String apkName,
			DownLoadApkInterface callback) {
		this.executor.submit(new DownloadTask(this, adInfo,
				apkName, callback));
	}

	private String adQueue;
	/**
	 * Server-reported total from ad_sum, compared with adInfos.size() to decide whether to fetch
	 * more.
	 */
	private int adSum = 0;
	/**
	 * Last server page requested. show resets it to 1.
	 */
	private int pageNumber = 1;
	private int pageCount = 0;

	/**
	 * Fetches only while the total is larger than what is held. With adSum 9 and 6 held, page 2
	 * becomes 3. With 9 of 9, nothing is sent. The overlay stays up until applyAdData hides it.
	 */
	private void loadNextPage() {
		if ((this.adSum > 0) && (this.adInfos != null)
				&& (this.adSum > this.adInfos.size())) {
			this.pageNumber = (1 + this.pageNumber);
			this.loadingLayout.setVisibility(View.VISIBLE);
			AdManager.getInstance().loadExchangeInfo(this.context,
					this.pageNumber, pageSize, this.adInfoInterface);
		}
	}

	private void buildPages() {

		// Rounds up: 4 ads give ceil(4/3.0) = 2 pages.
		pageCount = (int) Math.ceil(adInfos.size() / 3.0F);
		for (int i = 0; i < pageCount; i++) {
			ListView pageView = new ListView(context);

			pageView.setDivider(null);
			// Unlike AdController's pages, these also drop the fading edge.
			pageView.setFadingEdgeLength(0);
			pageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			pageView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			pageView.setScrollingCacheEnabled(false);
			pageView.setVerticalScrollBarEnabled(false);
			AdPageAdapter adapter = new AdPageAdapter(context, adInfos, i);
			pageView.setAdapter(adapter);
			adapters.add(adapter);
			// The listener keeps page index i to find this page's adapter later.
			pageView.setOnItemClickListener(new AdTabItemClickListener(this,
					i));
			listViews.add(pageView);
		}

		// The count must be set before setSelectedIndex, which draws one dot per stored page.
		pageControl.setPageCount(listViews.size());
		pageControl.setSelectedIndex(selectedPage);
		pagerAdapter.notifyDataSetChanged();

		// A single full page is already the last page, so no swipe would fetch more. Fetch right
		// away instead.
		if (pageCount == 1 && pageSize == adInfos.size()) {
			loadNextPage();
		}

	}

	/**
	 * Clears views and adapters but appends to adInfos, so each response rebuilds every page over
	 * the full list.
	 */
	public void applyAdData(Map exchangeInfo) {

		System.out.println("hash = " + exchangeInfo);
		// A null response changes nothing, and the loading overlay stays visible.
		if (exchangeInfo == null)
			return;

		if (listViews != null)
			listViews.clear();
		if (adapters != null)
			adapters.clear();

		// Unboxing a missing ad_sum throws NullPointerException.
		adSum = (Integer) exchangeInfo.get("ad_sum");
		adQueue = (String) exchangeInfo.get("ad_queue");
		zoneLevel = (String) exchangeInfo.get("zoneLevel");
		zoneName = (String) exchangeInfo.get("zoneName");

		Map infoStrList = (Map) exchangeInfo.get("ad_info");
		System.out.println("infoStrList=" + infoStrList.size());

		Iterator iterator = infoStrList.entrySet().iterator();
		while (iterator.hasNext()) {
			AdData adInfo = new AdData();
			Map.Entry entry = (Map.Entry) iterator.next();
			Map infoStr = (Map) entry.getValue();

			adInfo.setDowncodeUrl((String) infoStr.get("downcode_url"));
			adInfo.setDowncode((String) infoStr.get("downcode"));
			// Concatenation instead of a cast accepts numeric values, and a missing one becomes
			// "null".
			adInfo.setWebviewHeight(infoStr.get("webview_h") + "");
			adInfo.setClickAsk((String) infoStr.get("click_ask"));
			adInfo.setSuccUrl((String) infoStr.get("succUrl"));
			adInfo.setClicklinkTarget((String) infoStr.get("clicklink_target"));
			adInfo.setBanner1Width((String) infoStr.get("banner1_width"));
			adInfo.setRankId((String) infoStr.get("rankid"));
			adInfo.setBannerPos((String) infoStr.get("banner_pos"));
			adInfo.setBanner1Height((String) infoStr.get("banner1_height"));
			adInfo.setWebviewWidth(infoStr.get("webview_w") + "");
			adInfo.setExtra((String) infoStr.get("is_LBS"));
			adInfo.setAdName((String) infoStr.get("ad_name"));
			adInfo.setAdId((String) infoStr.get("ad_id"));
			adInfo.setDescription((String) infoStr.get("describe"));
			adInfo.setContent((String) infoStr.get("ad_content"));
			adInfo.setTitle((String) infoStr.get("ad_title"));
			adInfo.setThumbUrl((String) infoStr.get("banner1"));
			adInfo.setTag((String) infoStr.get("banner2"));
			adInfo.setLinkUrl((String) infoStr.get("clicklink"));
			adInfo.setAdType((String) infoStr.get("ad_type"));
			adInfo.setWebviewUrl((String) infoStr.get("webviewUrl"));
			adInfos.add(adInfo);

		}

		if (adInfos != null) {
			hideLoading();
			buildPages();
		}

	}

	private String zoneLevel;
	private String zoneName;

	public String getZoneLevel() {
		return zoneLevel;
	}

	public String getZoneName() {
		return zoneName;
	}

	/**
	 * 打开积分墙:铺好翻页视图和加载框,再请求第1页.
	 */
	public void show(Context ctx, ADInfoInterface listener) {
		context = ctx;
		adInfoInterface = listener;
		// wallType 3 marks this wall in the global flags. The other two walls set 1 and 2.
		CytatroUtils.wallType = 3;
		CytatroUtils.isClicked = true;
		CytatroUtils.isRegistered = false;
		// Reset so that each show on a reused instance starts from page 1 with empty lists.
		pageNumber = 1;
		selectedPage = 0;
		adInfos = new ArrayList();
		adapters = new ArrayList();
		listViews = new ArrayList();
		pagerAdapter = new AdPagerAdapter(listViews);
		ViewPager pager = new ViewPager(ctx);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		pageControl = new PageControlView(ctx);
		RelativeLayout.LayoutParams dotsParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dotsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dotsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loadingLayout = new RelativeLayout(ctx);
		new LoadingOverlay(ctx, loadingLayout);
		topLayout = new RelativeLayout(ctx);
		topLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
		topLayout.addView(pager, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		topLayout.addView(pageControl, dotsParams);
		// Added last so the loading overlay draws above the pager and dots.
		topLayout.addView(loadingLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		((Activity) ctx).addContentView(topLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		OverlayManager.getInstance().overlay = topLayout;
		// Page 1 request. loadNextPage later reuses the same listener.
		AdManager.getInstance().loadExchangeInfo(ctx, 1, pageSize, listener);
	}

	/**
	 * 翻页:移动圆点,翻到最后一页时加载下一页.
	 */
	@Override
	public void onPageSelected(int position) {
		selectedPage = position;
		pageControl.setSelectedIndex(position);
		// Selecting the last page fetches more. For example, with 3 pages, index 2 triggers it.
		if (position == listViews.size() - 1) {
			loadNextPage();
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void hideLoading() {

		// Unlike AdController, this hides the overlay whether or not it is on screen.
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Shuts the executor first so no new download starts, then detaches the views and clears the
	 * instance. Clearing adapters lets the posted runnables detect the release.
	 */
	public void release() {
		CytatroUtils.isClicked = false;
		executor.shutdown();
		if (this.topLayout != null) {
			this.topLayout.setBackgroundDrawable(null);
			this.topLayout.removeAllViews();
			this.topLayout = null;
		}

		if (instance != null) {
			instance = null;
		}
		if (adapters != null) {
			adapters.clear();
			adapters = null;
		}

		if (listViews != null) {
			listViews.clear();
			listViews = null;
		}

	}
}
