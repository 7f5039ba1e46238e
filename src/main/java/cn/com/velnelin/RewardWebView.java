/*
 * Builds a reward panel entirely in code: a centred content box whose title row holds a tab bar, a
 * more button and a close button above a WebView, plus a hidden full-size detail panel with its
 * own header, web container and coupon row. setData splits tab maps by tab_type, makes one tab
 * button per type-1 map and loads the first map's URL once appendParams has added device, key,
 * token, time and SDK parameters. Listener classes created here route clicks and keys back to
 * selectTab, loadTabUrl, onTabClicked and close. RelativeLayout rules link views through the
 * numeric ids set in initViews, so those ids must stay unique.
 */
package cn.com.velnelin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.config.DeviceInfo;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.util.CommonUtils;
import cn.com.cytatro.util.DensityUtil;
import cn.com.cytatro.util.CytatroUtils;
import cn.com.cytatro.view.LoadingOverlay;
import cn.com.velnelin.model.TabItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 奖品页视图,按标签加载对应链接,并包含奖品详情页.
 */
public class RewardWebView extends RelativeLayout {
	// 标签布局
	private LinearLayout tabBar;
	// 结果页上的详情
	RelativeLayout detailPanel;

	// 展示领奖页的布局
	private RelativeLayout contentLayout;
	// view的页面
	WebView webView;
	
	// 领奖页的父布局
	private RelativeLayout rootLayout;
	
	// 截获scrollview的滚动
	ScrollWebView scrollWebView;
	// 分割线
	private RelativeLayout divider;
	
	// 标签页
	ArrayList typeOneTabs;
	/**
	 * Tab maps whose tab_type is anything but 1; they get no tab button, and a non-empty list
	 * makes the more button visible.
	 */
	ArrayList otherTabs;
	
	/**
	 * TabItem list indexed by onTabClicked's id argument; close clears it and sets it to null.
	 */
	List items;
	
	// 详情页的标题栏
	RelativeLayout detailHeader;
	
	// 标签按钮
	private TextView[] tabViews = null;
	/**
	 * Parallel to tabViews and typeOneTabs: entry i holds the 90 by 35 dp layout of button i.
	 */
	private LinearLayout.LayoutParams[] tabParams = null;
	
	// 更多按钮的布局
	private LinearLayout moreLayout;
	
	/**
	 * Chosen by orientation in initViews: 400 dp wide in landscape, 400 dp tall in portrait.
	 */
	private RelativeLayout.LayoutParams contentParams;
	/**
	 * Kept as a field because overlayLayout is added to webContainer only later, by initWebView.
	 */
	private RelativeLayout.LayoutParams overlayParams;
	
	// 详情页网页的容器
	RelativeLayout webContainer;
	TextView copyButton;
	TextView buyButton;
	//菜单
	ListView tabListView;
	
	// 领奖页加载的容器
	RelativeLayout loadingLayout;
	// 详情页加载的容器
	RelativeLayout overlayLayout;
	
	DetailPopup detailView;
	RelativeLayout couponPanel;
	TextView couponCode;
	TextView couponLabel;
	// 浮层
	PopupWindow popupWindow;
	// 加载对象
	private LoadingOverlay loaderFirst;
	/**
	 * Bound to overlayLayout, the detail page's loading layer, while loaderFirst is bound to
	 * loadingLayout on the tab page.
	 */
	private LoadingOverlay loaderSecond;

	// 当前url
	private String currentUrl = "";
	String lastUrl = "";
	String lastTitle = "";
	/**
	 * close sets visible back to true and selectedTab back to empty whenever it hides the detail
	 * panel.
	 */
	boolean visible = true;
	String selectedTab = "";
	private ADInfoInterface adInfoListener;
	Context context;
	
	/**
	 * Runs initViews before initPopup and before creating the loaders, because each LoadingOverlay
	 * is handed a layout that initViews creates; both loading layouts are then made visible, and
	 * the view takes focus so onKeyDown can see the back key.
	 */
	public RewardWebView(Context context) {
		super(context);
		this.context = context;
		initViews();
		initPopup();
		loaderFirst = new LoadingOverlay(context, loadingLayout);
		loaderSecond = new LoadingOverlay(context, overlayLayout);
		loadingLayout.setVisibility(View.VISIBLE);
		overlayLayout.setVisibility(View.VISIBLE);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.requestFocus();
	}

	/**
	 * Same steps as the one-argument constructor, with each loader created just before its layout
	 * is shown.
	 */
	public RewardWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		initPopup();
		loaderFirst = new LoadingOverlay(context, loadingLayout);
		loadingLayout.setVisibility(View.VISIBLE);
		loaderSecond = new LoadingOverlay(context, overlayLayout);
		overlayLayout.setVisibility(View.VISIBLE);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.requestFocus();
	}

	/**
	 * Same steps as the two-argument constructor.
	 */
	public RewardWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
		initPopup();
		loaderFirst = new LoadingOverlay(context, loadingLayout);
		loadingLayout.setVisibility(View.VISIBLE);
		loaderSecond = new LoadingOverlay(context, overlayLayout);
		overlayLayout.setVisibility(View.VISIBLE);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.requestFocus();
	}
	
	/**
	 * 本方法一般应用于切换tab
	 */
	void selectTab(View view) {
		// The cast requires a TextView, and equals on a view compares identity, so only the very
		// button passed in gets the selected asset while every other button in tabViews is reset
		// to none.png.
		TextView selected = (TextView)view;
		for(int i = 0; i < tabViews.length; i++) {
			if(selected.equals(tabViews[i])) {
				Drawable drawable = CommonUtils.loadAssetDrawable(context, "wodejiangpin_xuanzhong_meizi.png");
				tabViews[i].setBackgroundDrawable(drawable);
			}
			else {
				Drawable drawable = CommonUtils.loadAssetDrawable(context, "none.png");
				tabViews[i].setBackgroundDrawable(drawable);
			}
		}
	}
	/**
	 * 本方法一般应用于加载相应页面的URL
	 */
	void loadTabUrl(View view, ArrayList typeOneTabs) {
		// Finds the URL by the clicked button's text: each map in the given list whose tab_name
		// equals that text triggers a load, so two maps with the same name cause two loads in list
		// order.
		TextView selected = (TextView)view;
		String selectedTag = selected.getText().toString();
		for(int i = 0; i < typeOneTabs.size(); i++) {
			if(selectedTag.equals(((HashMap<String, Object>) typeOneTabs.get(i)).get("tab_name"))) {
				String url = (String)((HashMap<String, Object>) typeOneTabs.get(i)).get("url");
				// Offline, the web view is given an empty HTML document instead of the tab URL,
				// which blanks the previous page.
				if(!CommonUtils.isNetworkAvailable(context)) {
					webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				}else {
					String appendParamsUrl = appendParams(url);
					webView.loadUrl(appendParamsUrl);
				}
			}
		}
	}
	
	/**
	 * 本方法针对typeOneTabs的数据进行布局
	 */
	private void buildTabs(LinearLayout tabBar) {
		// Creates one button per type-1 tab map, with tabViews, tabParams and typeOneTabs sharing
		// the same index; buttons are appended to the passed bar without removing earlier ones, so
		// a second call leaves the old buttons in the bar alongside the new ones.
		tabViews = new TextView[typeOneTabs.size()];// 分配该数据
		tabParams = new LinearLayout.LayoutParams[typeOneTabs.size()];
		for(int i = 0; i < typeOneTabs.size(); i++) {
			tabViews[i] = new TextView(context);
			// Index 0 starts selected, matching setData, which loads the first type-1 map's URL.
			if(i == 0) {
				Drawable drawable = CommonUtils.loadAssetDrawable(context, "wodejiangpin_xuanzhong_meizi.png");
				tabViews[i].setBackgroundDrawable(drawable);
			}
			else {
				Drawable drawable = CommonUtils.loadAssetDrawable(context, "none.png");
				tabViews[i].setBackgroundDrawable(drawable);
			}
			tabViews[i].setSingleLine();
			tabViews[i].setGravity(Gravity.CENTER);
			tabViews[i].setTextColor(Color.GRAY);
			tabViews[i].setTextSize(DensityUtil.spToPx(context, 9));
			tabViews[i].setText((String)((HashMap<String, Object>) typeOneTabs.get(i)).get("tab_name"));
			tabViews[i].setOnClickListener(new TabClickListener(this));
			tabParams[i] = new LinearLayout.LayoutParams(
					new LayoutParams(DensityUtil.dpToPx(context, 90), DensityUtil.dpToPx(context, 35)));
			tabBar.addView(tabViews[i], tabParams[i]);
		}
	}

	/**
	 * 把tabs拆分成2个list typeOneTabs和otherTabs
	 */
	private void splitTabs(ArrayList tabs) {
		// Rebuilds both lists from scratch and keeps input order: a map whose tab_type converts to
		// the integer 1 goes to typeOneTabs, anything else to otherTabs. For tab_type values 1, 2,
		// 1 the result is two type-one tabs and one other. A map without tab_type throws
		// NullPointerException, and a non-numeric value throws NumberFormatException.
		typeOneTabs = new ArrayList();
		otherTabs = new ArrayList();
		for(int i = 0; i < tabs.size(); i++) {
			System.out.println("tab_type = " + ((HashMap<String, Object>) tabs.get(i)).get("tab_type"));
			if(Integer.parseInt(((HashMap<String, Object>) tabs.get(i)).get("tab_type").toString()) == 1) {
				typeOneTabs.add(((HashMap<String, Object>) tabs.get(i)));
			}
			else {
				otherTabs.add(((HashMap<String, Object>) tabs.get(i)));
			}
		}
	}
	
	/**
	 * 初始化菜单栏弹出的浮层
	 */
	private void initPopup() {
		// Builds the menu popup once: a ListView with id 14 on a nine-patch background, with 1 dp
		// dividers and 25 dp top padding; the popup is 130 dp wide and as tall as its content.
		RelativeLayout popupView = new RelativeLayout(context);
		popupView.setBackgroundDrawable(CommonUtils.loadNinePatchDrawable(context, "popup_bg.9.png"));
		popupView.setOnTouchListener(new PopupTouchListener(this, popupView));
		
		tabListView = new ListView(context);
		tabListView.setId(14);
		tabListView.setScrollingCacheEnabled(false);
		tabListView.setVerticalScrollBarEnabled(false);
		tabListView.setFadingEdgeLength(0);
		
		tabListView.setFocusable(true);
		tabListView.setFocusableInTouchMode(true);
		Drawable divider = CommonUtils.loadAssetDrawable(context, "fengexian.png");
		tabListView.setDivider(divider);
		tabListView.setDividerHeight(DensityUtil.dpToPx(context, 1));
		tabListView.setPadding(0, DensityUtil.dipToPx(context, 25), 0, 0);
		AbsListView.LayoutParams tabListParams = new AbsListView.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		popupView.addView(tabListView, tabListParams);
		
		popupWindow = new PopupWindow(popupView,
				DensityUtil.dpToPx(context, 130), LayoutParams.WRAP_CONTENT);
		// Lets the popup receive touch events that land outside its window.
		popupWindow.setOutsideTouchable(true);
	}
	

	/**
	 * Creates the detail page's ScrollWebView and places it, then overlayLayout, into
	 * webContainer, so the overlay is drawn above the page. It needs initViews to have run, since
	 * it uses webContainer, overlayLayout and overlayParams. It can run only once: a second call
	 * would add overlayLayout, which already has a parent, and Android rejects that with
	 * IllegalStateException.
	 */
	final void initWebView() {
		RelativeLayout.LayoutParams layoutParams;
		int id = 9;

		scrollWebView = new ScrollWebView(context);

		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		scrollWebView.setId(id);
		scrollWebView.setBackgroundColor(Color.rgb(246, 246, 246));
		scrollWebView.setVerticalScrollBarEnabled(false);
		scrollWebView.setHorizontalScrollBarEnabled(false);
		// Caching is off and any cache is cleared, so each detail page is fetched from the
		// network.
		scrollWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		scrollWebView.clearCache(true);
		scrollWebView.destroyDrawingCache();
		scrollWebView.getSettings().setJavaScriptEnabled(true);
		scrollWebView.getSettings().setBuiltInZoomControls(true);
		scrollWebView.getSettings().setSupportZoom(true);
		scrollWebView.getSettings().setSavePassword(false);
		// Set before the view is added to a layout, because ScrollWebView calls this listener on
		// every scroll without checking for null.
		scrollWebView.setScrollListener(new DetailScrollListener(this));
		
		scrollWebView.setOnKeyListener(new DetailKeyListener(this));
		// WebViewClient
		scrollWebView.setWebChromeClient(new DetailChromeClient(this));
		scrollWebView.setWebViewClient(new DetailWebViewClient(this));
		webContainer.addView(scrollWebView, layoutParams);

		webContainer.addView(overlayLayout, overlayParams);
	}

	
	/**
	 * 链接追加参数
	 */
	public String appendParams(String url) {
		// Returns null for a null URL; otherwise appends uuid, app_key, token, rander and plat.
		// Every parameter, the first included, is joined with '&', so the URL is expected to carry
		// a query already: 'list?id=5' becomes
		// 'list?id=5&uuid=...&app_key=...&token=...&rander=...&plat=...'. rander is the current
		// time in milliseconds, so repeated calls rarely yield the same string.
		String ret = null;
		if (null != url) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(url);
			buffer.append("&uuid=");
			buffer.append(DeviceInfo.getInstance().getDeviceId());
			buffer.append("&app_key=");
			buffer.append(AdManager.getInstance().getAppKey());
			buffer.append("&token=");
			buffer.append(AdManager.getInstance().getToken());
			buffer.append("&rander=");
			buffer.append(System.currentTimeMillis());
			buffer.append("&plat=");
			buffer.append(CommonUtils.getSdkVersion()+"");
			
			ret = buffer.toString();
		}
		return ret;
	}
	
	/**
	 * 初始化 view 以及每一个 view 所要添加的事件
	 */
	public void initViews() {

		// 设置根布局
		rootLayout = new RelativeLayout(context);
		// Transparent and full size; touches on it go to RootTouchListener.
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		rootLayout.setOnTouchListener(new RootTouchListener(this));
		RelativeLayout.LayoutParams rootLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		loadingLayout = new RelativeLayout(context);
		// Starts hidden here; the constructors show it once loaderFirst is attached.
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.setOnTouchListener(new LoadingTouchListener(this));
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		// 新框的布局
		contentLayout = new RelativeLayout(context);
		contentLayout.setPadding(DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 10)
				);
		// Landscape gives a box 400 dp wide and full height, portrait a box full width and 400 dp
		// tall; either way it is centred.
		if(CommonUtils.isLandscape(context)) {
			contentParams = new RelativeLayout.LayoutParams(
					DensityUtil.dpToPx(context, 400), LayoutParams.FILL_PARENT);
		}
		else {
			contentParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, DensityUtil.dpToPx(context, 400));
		}
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		// 领奖页的标题部分
		RelativeLayout title = new RelativeLayout(context);
		title.setBackgroundColor(Color.rgb(246, 246, 246));
		title.setId(1);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DensityUtil.dpToPx(context, 40));
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		
		// 标签按钮集合的布局
		tabBar = new LinearLayout(context);
		// The tab bar, divider, more button and web view all start GONE and are revealed by
		// setData once tab data exists.
		tabBar.setVisibility(View.GONE);
		tabBar.setId(6);
		tabBar.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams tabBarParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DensityUtil.dpToPx(context, 40));
		tabBarParams.setMargins(
				DensityUtil.dpToPx(context, 10), 
				DensityUtil.dpToPx(context, 5), 
				DensityUtil.dpToPx(context, 40), 
				0);
		tabBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		// 标签位置的关闭按钮
		Button close = new Button(context);
		close.setId(3);
		close.setBackgroundDrawable(CommonUtils.loadAssetDrawable(context,
				"guanbi.png"));
		close.setOnClickListener(new CloseClickListener(this));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 30));
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeParams.rightMargin = DensityUtil.dpToPx(context, 5);

		// 更多按钮
		moreLayout = new LinearLayout(context);
		moreLayout.setGravity(Gravity.CENTER);
		moreLayout.setVisibility(View.GONE);
		moreLayout.setOnClickListener(new MoreClickListener(this));
		RelativeLayout.LayoutParams titleMenuParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(context, 40), LayoutParams.FILL_PARENT);
		titleMenuParams.rightMargin = DensityUtil.dpToPx(context, 10);
		// Places the more button to the left of the close button, whose id is 3; this must match
		// close.setId above.
		titleMenuParams.addRule(RelativeLayout.LEFT_OF, 3);
		
		TextView moreIcon = new TextView(context);
		moreIcon.setId(13);
		moreIcon.setBackgroundDrawable(CommonUtils.loadAssetDrawable(context,
				"more.png"));
		RelativeLayout.LayoutParams moreIconParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(context, 23), DensityUtil.dpToPx(context, 14));
		
		moreLayout.addView(moreIcon, moreIconParams);
		
		// 分割线
		divider = new RelativeLayout(context);
		divider.setVisibility(View.GONE);
		divider.setId(20);
		divider.setBackgroundColor(Color.rgb(204, 204, 204));
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DensityUtil.dpToPx(context, 1));
		dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		
		// The divider is added first, so the tab bar and buttons are drawn over it along the
		// title's bottom edge.
		title.addView(divider, dividerParams);
		title.addView(tabBar, tabBarParams);
		title.addView(close, closeParams);
		title.addView(moreLayout, titleMenuParams);
		
		// 布局web
		RelativeLayout web = new RelativeLayout(context);
		web.setId(5);
		web.setGravity(Gravity.BOTTOM);
		web.setBackgroundColor(Color.rgb(246, 246, 246));
		web.setPadding(DensityUtil.dpToPx(context, 20),
				0,
				DensityUtil.dpToPx(context, 20), 0
				);
		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The 40 dp top margin equals the title's height, so the web area starts right under the
		// title row; change both together.
		webParams.topMargin = DensityUtil.dpToPx(context, 40);
		
		// 页面的加载
		webView = new WebView(context);
		webView.setVisibility(View.GONE);
		webView.setId(7);
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		webViewParams.addRule(RelativeLayout.BELOW, 6);

		webView.requestFocus();
		webView.requestFocusFromTouch();
		webView.setBackgroundColor(Color.rgb(246, 246, 246));
		webView.setOnKeyListener(new TabWebKeyListener(this));
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		// TouchFocusListener gives the view focus on touch, so its key listener receives the key
		// events that follow.
		webView.setOnTouchListener(new TouchFocusListener(this));
		// No cache for tab pages either; with rander changing on every call, each tab load is a
		// fresh URL.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// WebViewClient
		webView.setWebChromeClient(new TabChromeClient(this));
		webView.setWebViewClient(new TabWebViewClient(this));
		
		
		web.addView(webView, webViewParams);
		web.addView(loadingLayout, loadingParams);

		contentLayout.addView(web, webParams);
		// The title is added after the web area, so it sits on top wherever the two overlap.
		contentLayout.addView(title, titleParams);

		// 结果页的布局
		detailPanel = new RelativeLayout(context);
		detailPanel.setId(8);
		detailPanel.setVisibility(View.GONE);
		RelativeLayout.LayoutParams detailPanelParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		// 详细信息的标题的维护
		detailHeader = new RelativeLayout(context);
		detailHeader.setId(11);
		detailHeader.setBackgroundColor(Color.rgb(246, 246, 246));
		RelativeLayout.LayoutParams detailHeaderParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DensityUtil.dpToPx(context, 35));
		
		// 信息的标题
		TextView detailTitle = new TextView(context);
		detailTitle.setId(12);
		detailTitle.setTextSize(DensityUtil.spToPx(context, 8));
		detailTitle.setText("奖品详情");
		detailTitle.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams detailTitleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		detailTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		
		// 结果页的关闭按钮
		Button done = new Button(context);
		done.setId(10);
		done.setBackgroundDrawable(CommonUtils.loadAssetDrawable(context,
				"guanbi.png"));
		done.setOnClickListener(new DetailCloseListener(this));
		RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 30));
		doneParams.setMargins(
				0,
				DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 5),
				0);
		doneParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		doneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		doneParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		detailHeader.addView(detailTitle, detailTitleParams);// 标签部分
		detailHeader.addView(done, doneParams);//关闭按钮部分
		
		couponPanel = new RelativeLayout(context);
		couponPanel.setId(19);
		couponPanel.setVisibility(View.GONE);
		couponPanel.setBackgroundColor(Color.rgb(246, 246, 246));
		RelativeLayout.LayoutParams couponPanelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Anchored to the bottom of the detail panel; its id 19 is what webContainer uses to stop
		// above it.
		couponPanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		
		// 优惠码和按钮
		LinearLayout couponMessage = new LinearLayout(context);
		couponMessage.setId(15);
		couponMessage.setPadding(0,0,DensityUtil.dpToPx(context, 15),0);
		couponMessage.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		couponMessage.setOrientation(LinearLayout.HORIZONTAL);
		couponMessage.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams couponMessageParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DensityUtil.dpToPx(context, 40));
		couponMessageParams.addRule(RelativeLayout.BELOW, 15);

		couponLabel = new TextView(context);
		couponLabel.setVisibility(View.GONE);
		couponLabel.setText("优惠码：");
		couponLabel.setTextColor(Color.GRAY);
		couponLabel.setTextSize(DensityUtil.spToPx(context, 8));
		
		couponCode = new TextView(context);
		couponCode.setVisibility(View.GONE);
		couponCode.setId(17);
		couponCode.setSingleLine();
		couponCode.setTextColor(Color.GRAY);
		// valueOf("END") yields TruncateAt.END, so a long code is cut with an ellipsis at its end.
		couponCode.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		couponCode.setBackgroundColor(Color.rgb(238, 238, 238));
		couponCode.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams couponCodeParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 25));
		
		copyButton = new TextView(context);
		// The coupon label, code, copy button and use button all start hidden.
		copyButton.setVisibility(View.GONE);
		copyButton.setText("复制");
		copyButton.setTextSize(DensityUtil.spToPx(context, 8));
		copyButton.setTextColor(Color.rgb(255,255,255));
		copyButton.setGravity(Gravity.CENTER);
		copyButton.setBackgroundColor(Color.rgb(182,211,88));
		LinearLayout.LayoutParams copyButtonParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 76), DensityUtil.dpToPx(context, 31));
		copyButtonParams.leftMargin = DensityUtil.dpToPx(context, 10);
		copyButton.setOnClickListener(new CopyClickListener(this));
		
		buyButton = new TextView(context);
		buyButton.setText("立即使用");
		buyButton.setTextSize(DensityUtil.spToPx(context, 8));
		buyButton.setTextColor(Color.rgb(255,255,255));
		buyButton.setGravity(Gravity.CENTER);
		buyButton.setVisibility(View.GONE);
		buyButton.setPadding(DensityUtil.dpToPx(context, 5),0, DensityUtil.dpToPx(context, 5),0);
		buyButton.setBackgroundColor(Color.rgb(182,211,88));
		LinearLayout.LayoutParams buyButtonParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 76), DensityUtil.dpToPx(context, 31));
		buyButtonParams.leftMargin = DensityUtil.dpToPx(context, 10);
		buyButton.setOnClickListener(new UseNowClickListener(this));
		couponMessage.addView(couponLabel);
		couponMessage.addView(couponCode, couponCodeParams);
		couponMessage.addView(copyButton, copyButtonParams);
		couponMessage.addView(buyButton, buyButtonParams);
		
		// 奖品详细的webView
		webContainer = new RelativeLayout(context);
		webContainer.setId(16);
		RelativeLayout.LayoutParams webContainerParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Stretched between the detail header (id 11) and the coupon panel (id 19), so the detail
		// page fills the space the other two leave.
		webContainerParams.addRule(RelativeLayout.BELOW, 11);
		webContainerParams.addRule(RelativeLayout.ABOVE, 19);

		couponPanel.addView(couponMessage, couponMessageParams);
		
		// Created here but attached to webContainer only by initWebView, using overlayParams.
		overlayLayout = new RelativeLayout(context);
		overlayLayout.setVisibility(View.GONE);
		overlayLayout.setOnTouchListener(new DetailOverlayTouchListener(this));
		overlayParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		detailPanel.addView(detailHeader, detailHeaderParams);
		detailPanel.addView(couponPanel, couponPanelParams);
		detailPanel.addView(webContainer,
				webContainerParams);

		rootLayout.addView(contentLayout, contentParams);
		// Added after the content box and at full size, so when visible the detail panel covers
		// the tab page.
		rootLayout.addView(detailPanel, detailPanelParams);
		addView(rootLayout, rootLayoutParam);
	}

	/**
	 * 点击Tab后,加载对应的这个Url
	 */
	public void onTabClicked(int id) {
		// Handles a menu pick by index into items. Online, it clears the selected look from every
		// tab button, loads the entry's URL through appendParams and closes the popup. Offline, it
		// only stops the current load and leaves the popup open. The id must be a valid index into
		// a non-null items list.
		if(CommonUtils.isNetworkAvailable(context)) {
			for(int i = 0; i < typeOneTabs.size(); i++) {
				Drawable drawable = CommonUtils.loadAssetDrawable(context, "none.png");
				tabViews[i].setBackgroundDrawable(drawable);
			}
			String url = ((TabItem) items.get(id)).getUrl();
			String appendParamsUrl = appendParams(url);
			webView.loadUrl(appendParamsUrl);
			
			popupWindow.dismiss();
		}
		else {
			webView.stopLoading();
		}
	}
	
	/**
	 * 设置标签数据并加载第一个标签的链接
	 */
	public void setData(ArrayList data, ADInfoInterface infoListener) {
		// Order matters: splitTabs fills typeOneTabs before its first entry is read and before
		// buildTabs sizes its arrays from it. At least one map must have tab_type 1, or get(0)
		// throws IndexOutOfBoundsException. Unlike loadTabUrl, this first load does not check the
		// network.
		splitTabs(data);
		adInfoListener = infoListener;
		currentUrl = (String)((HashMap<String, Object>) typeOneTabs.get(0)).get("url");
		buildTabs(tabBar);
		String appendParamsUrl = appendParams(currentUrl);
		webView.loadUrl(appendParamsUrl);
		
		divider.setVisibility(View.VISIBLE);
		// The more button appears only if some tab has a type other than 1.
		if(otherTabs.size() > 0) {
			moreLayout.setVisibility(View.VISIBLE);
		}
		tabBar.setVisibility(View.VISIBLE);
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * 详情页显示时关闭详情页,否则删除当前view并回收资源.
	 */
	public void close() {
		// With the detail panel showing, only the panel is hidden, visible and selectedTab are
		// reset and the tab web view regains focus; nothing is destroyed, so the next call does
		// the full teardown.
		if (detailPanel != null && detailPanel.getVisibility() == View.VISIBLE) {
			visible = true;
			selectedTab = "";
			detailPanel.setVisibility(View.GONE);
			webView.requestFocus();
		} else {
			// rootLayout is nulled below, so the teardown of layouts, web views and tab lists runs
			// at most once; later calls go straight to the flag, popup and items handling.
			if (null != rootLayout) {
				rootLayout.setBackgroundDrawable(null);
				rootLayout.removeAllViews();
				rootLayout = null;
				webView.stopLoading();
				webView.destroy();
				// The detail page's web view exists only once initWebView has run.
				if (scrollWebView != null) {
					scrollWebView.stopLoading();
					scrollWebView.destroy();
				}
				if (typeOneTabs != null) {
					typeOneTabs.clear();
					typeOneTabs = null;
				}
				if (otherTabs != null) {
					otherTabs.clear();
					otherTabs = null;
				}
			}
			
			// Clearing the flag means onKeyDown stops handling back after a teardown.
			if (CytatroUtils.isClosed) {
				CytatroUtils.isClosed = false;
			}
			
			if(popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			
			
			if(items != null) {
				items.clear();
				items = null;
			}
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only while CytatroUtils.isClosed is true; all other keys return
		// false so they propagate.
		if(CytatroUtils.isClosed && keyCode == KeyEvent.KEYCODE_BACK) {
			// close hides an open detail panel first, so pressing back with the detail page open
			// returns to the tab page.
			close();
			return true;
		}
		return false;
	}
}
