/*
 * Shows ads as one scrolling list laid over the current Activity. show() adds a ListView whose
 * footer is the loading overlay and requests ten ads. applyAdData appends each response to
 * adInfos, which the list adapter shares, and refreshes the list. Stopping on the footer schedules
 * a LoadMoreRunnable two seconds later, which requests the next server page. Row taps report the
 * click and download the APK through AdListDownloadTask, and a later tap installs it. onShow
 * reports an impression with the stored queue and zone.
 */
package cn.com.prinoto.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prinoto.model.AdData;
import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.interfaces.FristBitmapInterface;
import cn.com.cytatro.util.CommonUtils;
import cn.com.cytatro.util.CytatroUtils;
import cn.com.cytatro.view.LoadingOverlay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdListController implements AbsListView.OnScrollListener, FristBitmapInterface, AdapterView.OnItemClickListener {

	private static AdListController instance;
	Context context;
	private RelativeLayout rootLayout;
	/**
	 * Handler() binds to the Looper of the thread that creates the controller. postLoadMore runs
	 * LoadMoreRunnable there.
	 */
	private Handler handler = new Handler();
	/**
	 * Handles message what 1 by refreshing the adapter; see ScrollHandler.
	 */
	Handler scrollHandler = new ScrollHandler(this);
	private ExecutorService executor = Executors.newFixedThreadPool(5);
	AdListAdapter adapter;
	ArrayList adInfos;
	/**
	 * Ten ads per server page. onScrollStateChanged treats pageSize*pageNumber as the number of
	 * ads already requested.
	 */
	private int pageSize = 10;
	private int adSum = 0;
	private ADInfoInterface adInfoInterface;
	ListView listView;
	/**
	 * lastVisibleItem and visibleCount are updated by onScroll. LoadMoreRunnable uses both to
	 * restore the scroll position.
	 */
	int lastVisibleItem;
	int visibleCount;

	public static AdListController getInstance() {
		if (instance == null) {
			instance = new AdListController();
		}
		return instance;
	}

	private RelativeLayout loadingLayout;
	private String adQueue;
	private int pageNumber = 1;

	/**
	 * Does not compare against adSum itself; onScrollStateChanged makes that check before
	 * scheduling this call.
	 */
	final void loadNextPage() {
		this.pageNumber = (1 + this.pageNumber);
		CytatroUtils.isRegistered=false;
		AdManager.getInstance().loadExchangeInfo(this.context,
				this.pageNumber, pageSize, this.adInfoInterface);
	}
	
	private String zoneLevel;
	private String zoneName;

	/**
	 * Only appends ads and refreshes, with no view rebuild, because the single adapter shows the
	 * whole growing list.
	 */
	public void applyAdData(Map exchangeInfo) {

		System.out.println("hash = " + exchangeInfo);
		if (exchangeInfo == null)
			return;

		// Unboxing: a missing ad_sum throws NullPointerException.
		this.adSum = (Integer) exchangeInfo.get("ad_sum");
		this.adQueue = (String) exchangeInfo.get("ad_queue");
		this.zoneLevel = (String) exchangeInfo.get("zoneLevel");
		this.zoneName = (String) exchangeInfo.get("zoneName");
		
		Map infoStrList = (Map) exchangeInfo.get("ad_info");

		Iterator iterator = infoStrList.entrySet().iterator();
		while (iterator.hasNext()) {
			AdData adInfo = new AdData();
			Map.Entry entry = (Map.Entry) iterator.next();
			Map infoStr = (Map) entry.getValue();

			adInfo.setDowncodeUrl((String) infoStr.get("downcode_url"));
			adInfo.setDowncode((String) infoStr.get("downcode"));
			// Concatenation accepts non-string values, and a missing one becomes the text "null".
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
			this.adInfos.add(adInfo);

		}
		// The footer is hidden and the list refreshed only after show has created the adapter.
		if ((this.adInfos != null) && (this.adapter != null)) {
			hideLoading();
			this.adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 打开积分墙列表:列表底部的加载框兼作"加载更多"的脚,再请求第1页.
	 */
	public void show(Context ctx, ADInfoInterface listener) {
		context = ctx;
		adInfoInterface = listener;
		// Marks this list wall as wallType 2 in the global flags.
		CytatroUtils.wallType = 2;
		CytatroUtils.isClicked = true;
		CytatroUtils.isRegistered = false;
		pageNumber = 1;
		adInfos = new ArrayList();
		// The adapter receives adInfos itself, so ads appended in applyAdData appear after
		// notifyDataSetChanged.
		adapter = new AdListAdapter(ctx, adInfos, this);
		loadingLayout = new RelativeLayout(ctx);
		new LoadingOverlay(ctx, loadingLayout);
		listView = new ListView(ctx);
		// The footer is added before setAdapter, which older ListView versions require. It adds
		// one row after the ads, and onScrollStateChanged accounts for that row.
		listView.addFooterView(loadingLayout);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		rootLayout = new RelativeLayout(ctx);
		rootLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
		rootLayout.addView(listView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		((Activity) ctx).addContentView(rootLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		OverlayManager.getInstance().overlay = rootLayout;
		AdManager.getInstance().loadExchangeInfo(ctx, 1, pageSize, listener);
	}

	/**
	 * 首张图片显示时上报展示.
	 */
	@Override
	public void onShow() {
		// Sends a show report for the current adQueue and zoneName. Both are null until the first
		// response arrives.
		AdManager.getInstance().showAdWithSizeAuthorized(context, adQueue, zoneName, 1, 1);
	}

	/**
	 * 点一行:先上报点击并下载 APK,下载完后再点安装.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The loading footer has no ad behind it.
		if (position >= adInfos.size()) {
			return;
		}
		// The footer is the only extra row and it comes last, so a row position below
		// adInfos.size() is also the ad's index in adInfos.
		AdData adBean = (AdData) adInfos.get(position);
		String apkName = CommonUtils.extractApkName(adBean.getLinkUrl());
		// An ad with no APK name cannot be downloaded, so it is dropped and the list redrawn.
		if (apkName == null) {
			adInfos.remove(position);
			adapter.notifyDataSetChanged();
			return;
		}
		// There is no separate guard for mode 3. An ad that is downloading matches neither branch,
		// so repeat taps do nothing.
		if (adBean.getViewMode() == 0) {
			AdManager.getInstance().clickAdAuthorized(context,
					Integer.parseInt(adBean.getAdId()), zoneName, zoneLevel);
			((TextView) view.findViewById(3)).setText("下载中...");
			adBean.setViewMode(3);
			// The task gets this controller and the ad so it can update both when the download
			// ends.
			executor.submit(new AdListDownloadTask(this, adBean, apkName));
		} else if (adBean.getViewMode() == 1) {
			CommonUtils.installApk(context, Environment.getExternalStorageDirectory()
					+ "/examplesoft/apk/" + apkName);
		}
	}

	public void hideLoading() {
		if (this.loadingLayout != null)
			this.loadingLayout.setVisibility(View.GONE);
	}

	public void postLoadMore() {
		// Waits 2000 ms before fetching, and the footer stays visible in the meantime.
		this.handler.postDelayed(new LoadMoreRunnable(this),2000L);
	}

	/**
	 * Shuts the executor, empties and drops the root view, and clears the shared instance.
	 */
	public void release() {
		CytatroUtils.isClicked=false;
		executor.shutdown();
		if (this.rootLayout != null) {
			this.rootLayout.setBackgroundDrawable(null);
			this.rootLayout.removeAllViews();
			this.rootLayout = null;
		}

		if (instance != null) {
			instance = null;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		visibleCount = visibleItemCount;
		// listView实际可见最后一个item编号
		lastVisibleItem = firstVisibleItem + visibleItemCount-1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// listView需要显示最后一条item的编号
		int fixCount = 1;
		// adapter.getCount() leaves out the footer the ListView adds. With 10 ads the footer sits
		// at position 10, which lastVisibleItem must equal.
		int itemsLastIndex = adapter.getCount() - 1 + fixCount; 
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleItem == itemsLastIndex) {
			
			// Loads more only while fewer ads were requested than adSum. With pageNumber 2, 20
			// were requested: adSum 25 fetches page 3, but adSum 20 stops.
			if (this.pageSize * this.pageNumber < this.adSum) {
				this.loadingLayout.setVisibility(View.VISIBLE);
				this.postLoadMore();
			}

		}
	}
}
