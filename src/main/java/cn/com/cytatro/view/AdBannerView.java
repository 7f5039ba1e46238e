/*
 * Builds and drives an ad popup made of Android views: the constructor lays out a placeholder
 * banner with a close icon, a hidden detail panel and a loading spinner, and attaches them to a
 * given FrameLayout or to the Activity's content view. bindAdData then reads the ad map, works out
 * the on-screen banner size from the screen or parent width, and either loads the click link in a
 * WebView or asks AdManager to fetch the banner image, which showBannerImage later puts in place
 * of the placeholder. Click handlers download, open or show details of the ad, using pending flags
 * while work is in progress. release either closes only the detail page or tears the whole view
 * down.
 */
package cn.com.cytatro.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.api.CytaTroApi;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.interfaces.AchievementInterface;
import cn.com.cytatro.util.CommonUtils;
import cn.com.cytatro.util.DensityUtil;
import cn.com.cytatro.util.IconView;
import cn.com.cytatro.util.CytatroUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AdBannerView {
	
	/**
	 * Wraps progressLayout and, in the next field, overlayLayout; both are built in the
	 * constructor only after buildLayout has created those layouts.
	 */
	private LoadingOverlay loadingSwitcher ;
	private LoadingOverlay overlaySwitcher ;

	Context context;
	private int webViewWidth;
	private int webViewHeight;
	private int bannerWidth;
	int bannerHeight;
	private int containerWidth;
	private int containerHeight;
	private int margin;
	private String clickLink;

	/**
	 * Placeholder size in dp, converted to pixels in the constructor before buildLayout uses it.
	 */
	private int defaultWidth = 300;
	private int defaultHeight = 200;
	AnimationDrawable frameAnimation = null;  
	
	int downloadApp = 0;
	String downloadMsg;
	int downloadMsgTime;
	String zoneName;
	
	ImageView imageView;
	RelativeLayout bannerContainer;
	RelativeLayout progressLayout ;
	private RelativeLayout.LayoutParams imageParams;
	private RelativeLayout.LayoutParams rootParams;
	private RelativeLayout.LayoutParams containerParams;
	int adType;
	String rankId;
	String promoCode;
	HashMap adData;
	boolean downloadStarted = false;
	RelativeLayout detailLayout;
	private RelativeLayout infoLayout;
	private TextView couponLabel;
	private TextView couponPromoText;
	private TextView copyButton;
	RelativeLayout overlayLayout;
	private RelativeLayout.LayoutParams overlayParams;
	private RelativeLayout titleBar;
	ADInfoInterface adInfoListener;
	String clickAskMsg="";
	RelativeLayout webContainer;
	String zoneCode;
	WebView detailWebView;
	TextView useButton;
	int clickAsk;
	private RelativeLayout.LayoutParams webParams;
	String rewardName = "奖励盒";
	/**
	 * Set when a download, link click or detail click starts, and cleared on the paths that finish
	 * within this class; a path that hands work to a callback leaves its flag set here.
	 */
	boolean downloadPending = false;
	boolean clickPending = false;
	boolean detailPending = false;
	String encodedCode = "";
	int downloadMode;
	String promoUrl="";
	String pendingText = "";
	private boolean pendingFlag=false;

	int downloadCode;
	private int htmlShow;
	private String bannerUrl;
	int clickStatus = 0;
	private int lbsEnabled;
	int adId;
	/**
	 * Set by bindAdData when the ad map cannot be parsed; the view then loads nothing.
	 */
	public boolean hasError = false;
	private int clickTarget;
	/**
	 * Stays null until showBannerImage runs, and slideAway does nothing while it is null.
	 */
	private Bitmap bannerBitmap = null;
	boolean closed = false;
	boolean canClick = true;
	private FrameLayout parentLayout;
	/**
	 * True from construction until release; handleDownload only closes or slides the view away
	 * while it is set.
	 */
	private boolean attached = false;
	RelativeLayout rootLayout;
	private Animation slideAnimation;
	AdPopupView adPopup;
	AchievementInterface achievementListener;
	private String extraInfo;
	WebView mainWebView;
	/**
	 * Created at field initialisation, so it exists before the constructor body and buildLayout
	 * run.
	 */
	Handler handler = new AdBannerHandler(this);

	/**
	 * Picks the loader by the banner1 URL's suffix: a URL ending in gif, in any letter case, goes
	 * to the GIF loader and any other to the bitmap loader. Both receive the whole ad map and a
	 * callback bound to this view. The context used is the field, not the parameter.
	 */
	private void loadBannerImage(Context context) {
		// bindAdData reports onError when banner1 is missing, so bannerUrl is set here.
		if(bannerUrl.toLowerCase().endsWith("gif")){
			AdManager.getInstance().loadGifBanner(this.context, adData, new AdBannerGifCallback(this));
		}else{
			AdManager.getInstance().loadBanner(this.context, adData, new ImageLoadCallback(this));
		}
	}

	/**
	 * Replaces the placeholder with the loaded bitmap carried in msg.obj, sized to the bannerWidth
	 * and bannerHeight worked out in bindAdData. Does nothing once release has nulled
	 * bannerContainer, so a late image result is dropped.
	 */
	void showBannerImage(Message msg) {
		if(bannerContainer != null){
			bannerContainer.removeAllViews();
			imageView = new ImageView(context);
			// Id 1 again, so the close icon's ALIGN_RIGHT rule below lines the icon up with the
			// right edge of the new image.
			imageView.setId(1);
			imageParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(bannerWidth, bannerHeight));
			bannerBitmap = (Bitmap) msg.obj;
			// The spinner is hidden here, once the image is ready.
			if(progressLayout != null && progressLayout.isShown()){
				progressLayout.setVisibility(View.GONE);
			}
			
			imageView.setBackgroundDrawable(CommonUtils.createBitmapDrawable(bannerBitmap));
			imageView.setOnClickListener(new AdBannerClickListener(this));
			RelativeLayout iconContainer = new RelativeLayout(context);
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 27),
					DensityUtil.dpToPx(context, 27));
			IconView icon = new IconView(context,0);
			icon.postInvalidate();
			icon.setOnClickListener(new BannerImageCloseListener(this));
			iconContainer.addView(icon, iconParams);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_RIGHT,1);
			bannerContainer.addView(imageView, imageParams);
			bannerContainer.addView(iconContainer,params);
		}
	}
	
	/**
	 * Sets up the sizes and parent, builds all views, then makes the spinner visible. bindAdData
	 * must be called afterwards to fill the view.
	 */
	public AdBannerView(Context context,FrameLayout layout) {
		this.context = context;
		containerWidth = DensityUtil.dpToPx(context,defaultWidth);
		containerHeight = DensityUtil.dpToPx(context,defaultHeight);
		margin = DensityUtil.dpToPx(context, 6.0f);
		
		// Must be set before buildLayout, which reads it to decide whether to attach to this
		// layout or to the Activity; margin and the container size above are read there too.
		this.parentLayout = layout;
		
		attached = true;
		
		buildLayout();
		
		// Created after buildLayout because progressLayout and overlayLayout are null until then.
		loadingSwitcher = new LoadingOverlay(context, progressLayout);
		progressLayout.setVisibility(View.VISIBLE);
		overlaySwitcher = new LoadingOverlay(context, overlayLayout);
		
	}
	
	/**
	 * Slides the given view down off the screen.
	 */
	private void slideAway(View container) {
		// Start offset: a container whose top is in the lower half of the screen starts
		// bannerHeight above its top, one in the upper half starts at 0, and a top of 0 or less is
		// used as is. With a 1920 px screen, top 1200 and bannerHeight 400 the move runs from 800
		// to 1920; with top 300 it runs from 0 to 1920.
		if(bannerBitmap != null){
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int height = wm.getDefaultDisplay().getHeight();
			int top = container.getTop();
			if(top>0){
				if(top> height/2)
					top -= bannerHeight;
				else
					top = 0;
			}
			// The one-second move uses an accelerating interpolator, and the listener receives the
			// container and screen height for when it ends.
			slideAnimation = new TranslateAnimation(0, 0, top, height);
			slideAnimation.setInterpolator(new AccelerateInterpolator(2.0f));
			slideAnimation.setDuration(1000);
			slideAnimation.setAnimationListener(new SlideAnimationListener(this,container,height));
			container.startAnimation(slideAnimation);
		}
	}

	/**
	 * Reads code, click_url and btn_name from the link's query string and passes them to
	 * showPromoInfo. Any exception is printed and swallowed, leaving the promo bar as it was. When
	 * the map is null or empty, showPromoInfo still runs with the current promoCode and promoUrl
	 * fields and an empty button name.
	 */
	private void parseAdResponse(String link) {
		try {
			String btnName="";
			Map codeMap = CommonUtils.parseQueryString(link);
			Object code = "";
			Object name = "";
			if(codeMap != null && codeMap.size()>0){
				if(codeMap.get("code") != null){
					code = codeMap.get("code");
				}
				Object url;
				if(codeMap.get("click_url") != null){
					url = codeMap.get("click_url");
				}else{
					url = "";
				}
				if(codeMap.get("btn_name") != null){
					name = codeMap.get("btn_name");
				}
				// promoUrl is only overwritten when click_url is non-empty; otherwise it keeps its
				// earlier value. btn_name stays URL-encoded here and is decoded in showPromoInfo.
				if(url != null && !"".equals(url))
					promoUrl = new String(URLDecoder.decode((String) url));
				this.promoCode = (String) code;
				btnName = (String) name;
			}
			showPromoInfo(promoCode, promoUrl, btnName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides the whole bottom bar when there is neither a code nor a URL. Otherwise the label, code
	 * text and copy button appear together only for a non-empty code, and the use button only for
	 * a non-empty URL; for example code set and URL empty shows the coupon trio and hides the use
	 * button.
	 */
	private void showPromoInfo(String promoCode, String url, String btnName) {
		if((promoCode == null || "".equals(promoCode)) && (url == null || "".equals(url))){
			infoLayout.setVisibility(View.GONE);
		}else{
			infoLayout.setVisibility(View.VISIBLE);
			if(!"".equals(promoCode)){
				couponLabel.setVisibility(View.VISIBLE);
				couponPromoText.setVisibility(View.VISIBLE);
				copyButton.setVisibility(View.VISIBLE);
				couponPromoText.setText(promoCode);
			}else{
				couponLabel.setVisibility(View.GONE);
				couponPromoText.setVisibility(View.GONE);
				copyButton.setVisibility(View.GONE);
			}
			// A non-empty button name replaces the use button's text after URL decoding; an empty
			// one keeps its current label.
			if(!"".equals(url)){
				if(!"".equals(btnName)){
					String name = URLDecoder.decode(btnName);
					useButton.setText(name);
				}
				useButton.setVisibility(View.VISIBLE);
			}else{
				useButton.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * Builds a fresh detail WebView with id 3, loads the URL with JavaScript and zoom on, and adds
	 * it plus the loading overlay to webContainer. webContainer must be emptied first:
	 * overlayLayout is reused on every call and Android refuses to add a view that already has a
	 * parent.
	 */
	final void loadDetailWebView(String url) {
		RelativeLayout.LayoutParams detailContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		detailContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		detailWebView = new WebView(context);
		RelativeLayout.LayoutParams detailWebViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		detailWebView.setId(3);
		detailWebView.requestFocus();
		detailWebView.loadUrl(url);
		detailWebView.setVerticalScrollBarEnabled(false);
		detailWebView.setHorizontalScrollBarEnabled(false);
		// No cache is used and the existing cache is cleared, so the page is fetched again each
		// time.
		detailWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		detailWebView.clearCache(true);
		detailWebView.destroyDrawingCache();
		detailWebView.getSettings().setJavaScriptEnabled(true);
		detailWebView.getSettings().setBuiltInZoomControls(true);
		detailWebView.getSettings().setSupportZoom(true);
		detailWebView.getSettings().setSavePassword(false);
		detailWebView.setOnKeyListener(new DetailKeyListener(this));
		detailWebView.setWebChromeClient(new DetailChromeClient(this));
		detailWebView.setWebViewClient(new DetailWebClient(this));
		webContainer.addView(detailWebView,detailWebViewParams);
		// Added after the WebView so the overlay is drawn above it, centred by overlayParams.
		webContainer.addView(overlayLayout, overlayParams);
		
	}

	/**
	 * HTML mode: swaps the banner container's content for a WebView of webViewWidth by
	 * webViewHeight, taken from webview_w and webview_h in bindAdData, with its own close icon.
	 * Both sizes stay 0 when those keys are absent.
	 */
	private void setupClickWebView() {
		bannerContainer.removeAllViews();
		mainWebView = new WebView(context);
		// Id 2 is the anchor for the close icon's ALIGN_RIGHT rule below.
		mainWebView.setId(2);
		webParams = new RelativeLayout.LayoutParams(webViewWidth, webViewHeight);
		mainWebView.requestFocus();
		mainWebView.requestFocusFromTouch();
		
		// No link means the WebView is shown empty.
		if(clickLink != null)
			mainWebView.loadUrl(clickLink);
		mainWebView.setOnKeyListener(new ClickKeyListener(this));
		mainWebView.setVerticalScrollBarEnabled(false);
		mainWebView.setHorizontalScrollBarEnabled(false);
		mainWebView.getSettings().setJavaScriptEnabled(true);
		mainWebView.getSettings().setSavePassword(false);
		mainWebView.setOnTouchListener(new WebTouchListener(this));
		mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mainWebView.setWebChromeClient(new ClickChromeClient(this));
		mainWebView.setWebViewClient(new ClickWebClient(this));
		
		RelativeLayout iconContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 27),
				DensityUtil.dpToPx(context, 27));
		IconView icon = new IconView(context,0);
		icon.postInvalidate();
		icon.setOnClickListener(new ClickCloseListener(this));
		iconContainer.addView(icon, iconParams);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_RIGHT,2);
		bannerContainer.addView(mainWebView,webParams);
		bannerContainer.addView(iconContainer,params);
	}

	/**
	 * Builds the full-size detail panel, hidden until handleDetailClick shows it: a 35 dp title
	 * bar with a close button, a page area, and a 40 dp bottom bar holding the coupon code, copy
	 * and use controls. It is added to rootLayout, so rootLayout must already exist.
	 */
	private void buildDetailPanel() {
		detailLayout = new RelativeLayout(context);
		detailLayout.setId(8);
		detailLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		titleBar = new RelativeLayout(context);
		titleBar.setId(11);
		titleBar.setBackgroundColor(Color.rgb(0xf6, 0xf6, 0xf6));
		RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 35));
		TextView titleText = new TextView(context);
		titleText.setId(12);
		titleText.setTextSize(DensityUtil.spToPx(context, 8));
		titleText.setText("奖品详情");
		titleText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		Button closeButton = new Button(context);
		closeButton.setId(10);
		closeButton.setBackgroundDrawable(CommonUtils.loadAssetDrawable(context,"guanbi.png"));
		closeButton.setOnClickListener(new DetailCloseListener(this));
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 30));
		closeButtonParams.setMargins(0, DensityUtil.dpToPx(context, 5), DensityUtil.dpToPx(context, 5), 0);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleBar.addView(titleText,titleParams);
		titleBar.addView(closeButton,closeButtonParams);
		
		infoLayout= new RelativeLayout(context);
		infoLayout.setId(19);
		infoLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		LinearLayout buttonBar = new LinearLayout(context);
		buttonBar.setId(15);
		buttonBar.setPadding(0, 0, DensityUtil.dpToPx(context, 15), 0);
		buttonBar.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
		buttonBar.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams buttonBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 40));
		buttonBarParams.addRule(RelativeLayout.BELOW, 15);
		couponLabel = new TextView(context);
		couponLabel.setVisibility(View.GONE);
		
		couponLabel.setText("优惠码：");
		couponLabel.setTextColor(Color.GRAY);
		couponLabel.setTextSize(DensityUtil.spToPx(context, 8));
		
		couponPromoText = new TextView(context);
		couponPromoText.setVisibility(View.GONE);
		couponPromoText.setId(17);
		couponPromoText.setSingleLine();
		couponPromoText.setTextColor(Color.GRAY);
	    couponPromoText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
	    couponPromoText.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
	    couponPromoText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams couponParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 80),DensityUtil.dpToPx(context, 25));
		copyButton = new TextView(context);
		copyButton.setVisibility(View.GONE);
		copyButton.setText("复制");
		copyButton.setTextSize(DensityUtil.spToPx(context, 8));
		copyButton.setTextColor(Color.rgb(0xff, 0xff, 0xff));
		copyButton.setGravity(Gravity.CENTER);
		copyButton.setBackgroundColor(Color.rgb(0xb6, 0xd3, 0x58));
		LinearLayout.LayoutParams copyButtonParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 76),DensityUtil.dpToPx(context, 31));
		copyButtonParams.leftMargin = DensityUtil.dpToPx(context, 10);
		copyButton.setOnClickListener(new CopyClickListener(this));
		useButton = new TextView(context);
		useButton.setText("立即使用");
		useButton.setTextSize(DensityUtil.spToPx(context, 8));
		useButton.setTextColor(Color.rgb(0xff, 0xff, 0xff));
		useButton.setGravity(Gravity.CENTER);
		useButton.setVisibility(View.GONE);
		useButton.setBackgroundColor(Color.rgb(0xb6, 0xd3, 0x58));
		LinearLayout.LayoutParams useButtonParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 76),DensityUtil.dpToPx(context, 31));
		useButtonParams.leftMargin = DensityUtil.dpToPx(context, 10);
		useButton.setOnClickListener(new UseClickListener(this));
		buttonBar.addView(couponLabel);
		buttonBar.addView(couponPromoText,couponParams);
		buttonBar.addView(copyButton,copyButtonParams);
		buttonBar.addView(useButton,useButtonParams);
		
		webContainer = new RelativeLayout(context);
		webContainer.setId(16);
		RelativeLayout.LayoutParams webContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// These rules stretch the page area between the title bar (id 11) and the bottom info bar
		// (id 19).
		webContainerParams.addRule(RelativeLayout.BELOW, 11);
		webContainerParams.addRule(RelativeLayout.ABOVE, 19);
		
		infoLayout.addView(buttonBar, buttonBarParams);
		
		detailLayout.addView(titleBar, titleBarParams);
		detailLayout.addView(infoLayout, buttonParams);
		detailLayout.addView(webContainer, webContainerParams);
		
		// Added after the banner container and before the spinner, so the spinner is drawn above
		// the panel.
		rootLayout.addView(detailLayout, detailParams);
	}

	/**
	 * Handles the download action. The URL-encoded downcode_url is the cache key, so that key must
	 * be in the ad map. A cached count above 0 only shows the already-downloaded tip and clears
	 * the flag; a key with count 0 or less does nothing further and leaves the flag set; a key not
	 * yet cached starts the download with mode 2 and shows the tip for 5000 ms.
	 */
	final void handleDownload() {
		downloadPending = true;
		String url = URLEncoder.encode(adData.get("downcode_url").toString());
		if(adData.get("code") != null){
			// encodedCode keeps its earlier value when the ad has no code.
			encodedCode = URLEncoder.encode(adData.get("code").toString());
		}
		if(AdManager.getInstance().cache.containsKey(url)){
			if(((Integer) AdManager.getInstance().cache.get(url)).intValue() > 0){
				String msg = "1.成就奖励已经加入" + rewardName + "\n" + "2.优惠卷已下载到相册中，请勿重复下载";
				TipView.getInstance().showTipTimed(context, msg, 5000);
				downloadPending = false;
			}
		}else{
			AdManager.getInstance().downloadAd(context, adData, 2, zoneCode, new DownloadCallback(this));
		
			String tip = "1.成就奖励已经加入" + rewardName + "\n" + "2.优惠卷会下载到相册中";	
			TipView.getInstance().showTipTimed(context, tip, 5000);
		}
		// The parent, or the root without one, slides away only while this view is attached,
		// which release clears. DIALOG_CLOSE_MODE closes it at once instead.
		if(attached){
			if(CytatroUtils.achievementEndMode == CytaTroApi.DIALOG_CLOSE_MODE)
				release();
			else
				slideAway(parentLayout != null ? parentLayout : rootLayout);
		}
	}

	/**
	 * With clickTarget 0 the flag is left for the callback to clear. Otherwise the flag is cleared
	 * after the viewer starts or fails; with no link nothing is opened and the flag stays set.
	 */
	final void handleClickLink() {
		clickPending = true;
		// clickTarget 0 routes the click through AdManager. Any other value opens the link, if
		// there is one, in an external viewer.
		if(clickTarget == 0){
			AdManager.getInstance().downloadApk(context, adData, new ClickLinkCallback(this));
		}else if(clickLink != null){
			String url = clickLink.startsWith("http")?clickLink:"http://"+clickLink;
			try{
				context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
				clickPending = false;
			}
			catch(Exception e){
				e.printStackTrace();
				clickPending = false;
			}
		}
		
	}

	/**
	 * With clickTarget 0 the in-app detail panel is used: it is rebuilt and shown only when not
	 * already visible, and the flag is cleared either way. Any other target opens the link
	 * externally as handleClickLink does.
	 */
	final void handleDetailClick() {
		if(slideAnimation != null){
			slideAnimation = null;
		}
		detailPending = true;
		if(clickTarget == 0){
			if(!detailLayout.isShown()){
				detailWebView = null;
				// Removes the old WebView and detaches overlayLayout so loadDetailWebView can add
				// it again.
				webContainer.removeAllViews();
				loadDetailWebView(clickLink);
				detailLayout.setVisibility(View.VISIBLE);
				// The same link's query string feeds the coupon code and use button in the bottom
				// bar.
				parseAdResponse(clickLink);
			}
			detailPending = false;
		}else if(clickLink != null){
			String url = clickLink.startsWith("http")?clickLink:"http://"+clickLink;
			try{
				context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
				detailPending = false;
			}
			catch(Exception e){
				e.printStackTrace();
				detailPending = false;
			}
		}
	}

	/**
	 * Builds the view tree: root, banner container with a placeholder image and close icon, the
	 * hidden detail panel, and the spinner. The context must be an Activity when there is no
	 * parent layout, since the root is then added with addContentView.
	 */
	public void buildLayout() {
		this.rootLayout = new RelativeLayout(context);
		this.rootLayout.setOnTouchListener(new RootTouchListener(this));
		this.rootParams =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		this.bannerContainer = new RelativeLayout(context);
		// Id 4 is what the distance label's BELOW rule points at.
		this.bannerContainer.setId(4);
	
		containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Top and right margins of 6 dp, converted in the constructor.
		containerParams.setMargins(0, margin, margin,0);
		
		progressLayout = new RelativeLayout(context);
		progressLayout.setVisibility(View.VISIBLE);
		progressLayout.setOnTouchListener(new ContainerTouchListener(this));
		RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// Only created and positioned here; loadDetailWebView places it inside webContainer.
		overlayLayout = new RelativeLayout(context);
		overlayLayout.setVisibility(View.GONE);
		overlayLayout.setOnTouchListener(new DetailSpinnerTouchListener(this));
		overlayParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// placeholder shown until the banner is loaded
		imageView = new ImageView(context);
		// The placeholder is translucent (alpha 80 of 255) and sized to the 300 by 200 dp default
		// until the real banner arrives.
		imageView.setId(1);
		imageView.setBackgroundColor(Color.argb(80, 26, 37, 39));
		imageParams = new RelativeLayout.LayoutParams(containerWidth,containerHeight);
		
		RelativeLayout iconContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 27),
				DensityUtil.dpToPx(context, 27));
		IconView icon = new IconView(context,0);
		icon.postInvalidate();
		icon.setOnClickListener(new PlaceholderCloseListener(this));
		iconContainer.addView(icon, iconParams);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_RIGHT,1);
		bannerContainer.addView(imageView, imageParams);
		bannerContainer.addView(iconContainer,params);
		
		// Child order sets drawing order: banner first, then the detail panel, then the spinner on
		// top of both.
		this.rootLayout.addView(bannerContainer, containerParams);
		
		buildDetailPanel();
		this.rootLayout.addView(progressLayout, progressLayoutParams);
		
		// A parent layout takes the root; otherwise it goes straight onto the Activity window.
		if(parentLayout != null){
			parentLayout.addView(rootLayout,rootParams);
		}else{
			((Activity)context).addContentView(rootLayout, rootParams);
		}
	}

	/**
	 * Stores the listeners and ad map, parses the map, sizes the banner, then starts loading.
	 * Parsing failures of any kind, such as a missing required key or a non-numeric value, call
	 * onError(2), set hasError and return before anything loads. Required keys: rankid;
	 * click_ask_msg when click_ask is non-zero; downcode_msg and downcode_msg_time when downcode
	 * is above 0; banner1 unless htmlShow is 1. The context must be an Activity.
	 */
	public void bindAdData(Context context,String zoneCode, int adType, HashMap adData, String extraInfo, String popupWay, ADInfoInterface adInfoListener, AchievementInterface listener) {
		// Stored before parsing, so the handlers see this ad map and listeners even when parsing
		// fails.
		this.adData = adData;
		this.extraInfo = extraInfo;
		this.adType = adType;
		this.adInfoListener = adInfoListener;
		this.zoneCode = zoneCode;
		this.achievementListener = listener;
		try {

			if(adData.get("click_ask") != null){
				clickAsk = (Integer.parseInt(adData.get("click_ask").toString()));
			}
			
			if(clickAsk != 0)
				clickAskMsg =  adData.get("click_ask_msg").toString();
			if(adData.get("banner1") != null)
				bannerUrl = adData.get("banner1").toString();
			
			if(adData.get("zoneName") != null)
				zoneName = adData.get("zoneName").toString();
		
			if(adData.get("is_LBS") != null)
				lbsEnabled = (Integer.parseInt(adData.get("is_LBS").toString()));
			// Read unconditionally, so a map without rankid ends in onError.
			rankId = adData.get("rankid").toString();
			
			if(adData.get("downDM") != null){
				downloadMode = Integer.parseInt(adData.get("downDM").toString());
			}
			if(adData.get("downcode") != null)
				downloadCode = Integer.parseInt(adData.get("downcode").toString());
			if(adData.get("htmlShow") != null)
				htmlShow = (Integer.parseInt(adData.get("htmlShow").toString()));
			// Without htmlShow 1 the banner1 image is loaded, so it is required then.
			if(htmlShow != 1 && bannerUrl == null)
				throw new IllegalArgumentException("banner1");
			if(adData.get("clicklink_target") != null)
				clickTarget = (Integer.parseInt(adData.get("clicklink_target").toString()));
			
			if(downloadCode > 0){
				downloadMsg = adData.get("downcode_msg").toString();
				downloadMsgTime = Integer.parseInt(adData.get("downcode_msg_time").toString());
			}
			if(adData.get("downapp") != null)
				downloadApp = (Integer.parseInt(adData.get("downapp").toString()));
			if(adData.get("clicklink_status") != null)
				clickStatus = Integer.parseInt(adData.get("clicklink_status").toString());
			// Screen size decides orientation below: height smaller than width counts as
			// landscape.
			DisplayMetrics dm = new DisplayMetrics();  
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
			if(adData.get("clicklink") != null){
				clickLink = adData.get("clicklink").toString();
			}
			// Keeps the banner's aspect ratio at a target width of screen width minus 270 dp in
			// landscape or minus 20 dp in portrait. The height is computed first because it
			// divides by the original width. For 600 by 300 on a 1080 px portrait screen at
			// density 3: 20 dp is 60 px, width 1020, height 300/600*1020 = 510.
			if(adData.get("banner1_width") != null && adData.get("banner1_height") != null){
				bannerWidth = Integer.parseInt(adData.get("banner1_width").toString());
				if (dm.heightPixels < dm.widthPixels) {
					// 横屏
					bannerHeight = (int) ((float)Integer.parseInt(adData.get("banner1_height").toString()) / bannerWidth * (dm.widthPixels - DensityUtil.dpToPx(context, 270)));
					bannerWidth = dm.widthPixels - DensityUtil.dpToPx(context,270);
					
				} else {
					// 竖屏
					bannerHeight = (int) ((float) Integer.parseInt(adData.get("banner1_height").toString()) / bannerWidth * (dm.widthPixels - DensityUtil.dpToPx(context,20)));
					bannerWidth = dm.widthPixels - DensityUtil.dpToPx(context,20);
				}
			}
			// Same scaling for the HTML view from webview_w and webview_h.
			if(adData.get("webview_w") != null && adData.get("webview_h") != null){
				webViewWidth = Integer.parseInt(adData.get("webview_w").toString());
				if (dm.heightPixels < dm.widthPixels) {
					// 横屏
					webViewHeight = (int) ((float) Integer.parseInt(adData.get("webview_h").toString()) / webViewWidth * (dm.widthPixels - DensityUtil.dpToPx(context, 270)));
					webViewWidth = dm.widthPixels - DensityUtil.dpToPx(context,270);
					
				} else {
					// 竖屏
					webViewHeight = (int) ((float) Integer.parseInt(adData.get("webview_h").toString()) / webViewWidth * (dm.widthPixels - DensityUtil.dpToPx(context,20)));
					webViewWidth = dm.widthPixels - DensityUtil.dpToPx(context,20);
				}
			}
			
			// With a parent layout the banner size is recomputed from the banner1 ratio, or from
			// the webview ratio when banner1 sizes are missing; if neither pair exists parsing
			// fails. The webview size fields are not changed here.
			if(parentLayout != null){
				int width,height;
				if(adData.get("banner1_width") != null && adData.get("banner1_height") != null){
					width = Integer.parseInt(adData.get("banner1_width").toString());
					height = Integer.parseInt(adData.get("banner1_height").toString());
				}else{
					width = Integer.parseInt(adData.get("webview_w").toString());
					height = Integer.parseInt(adData.get("webview_h").toString());
				}
				float scale = (float) (height*1.0/(width*1.0));
				// Only a parent already laid out counts. A parent at least as wide as the screen
				// gives screen width minus 10 px; a narrower one gives its own width. For ratio
				// 0.5 and an 800 px parent on a 1080 px screen the banner is 800 by 400.
				if(parentLayout.getWidth()>0){
					if(parentLayout.getWidth()>= dm.widthPixels){
						bannerWidth = dm.widthPixels-10;
						bannerHeight = (int) (scale*bannerWidth);
					}else{
						bannerWidth = parentLayout.getWidth();
						bannerHeight = (int) (scale*bannerWidth);
					}
				}
			}
			
			if(adData.get("ad_id")!= null){
				adId = Integer
						.parseInt(adData.get("ad_id").toString());
			}
			
		} catch (Exception e) {
			if(adInfoListener != null) adInfoListener.onError(2);
			hasError = true;
			return;
		}	
		// Location is uploaded only when is_LBS is exactly 1.
		if(lbsEnabled == 1)
			AdManager.getInstance().uploadLocation(context, adId, new LbsCallback(this));	
		// htmlShow 1 shows the click link in a WebView; any other value loads the banner1 image.
		if(htmlShow == 1){
			setupClickWebView();
		}else{
			loadBannerImage(context);
		}
		
	}
	
	/**
	 * Clears attached either way, so later downloads no longer close or slide the view. When a
	 * detail page exists only that page is closed and focus returns to the HTML banner; otherwise
	 * the whole view is torn down.
	 */
	public void release() {
		attached = false;
		if(detailWebView != null){
			detailLayout.setVisibility(View.GONE);
			detailWebView.setVisibility(View.GONE);
			detailWebView.setBackgroundDrawable(null);
			detailWebView.removeAllViews();
			detailWebView = null;
			if(mainWebView != null)
				mainWebView.requestFocus();
		}else{
			if(progressLayout != null && progressLayout.isShown()){
				progressLayout.setVisibility(View.GONE);
			}
			// Nulling the container makes a later showBannerImage call a no-op.
			if(bannerContainer != null){
				bannerContainer.removeAllViews();
				bannerContainer = null;
			}
			if(frameAnimation != null){
				frameAnimation.stop();
			}
			if(rootLayout != null){
				rootLayout.setBackgroundDrawable(null);
				rootLayout.removeAllViews();
				rootLayout = null;
			}
			// Drops the shared reference to a banner view kept in CytatroUtils on full teardown.
			if(CytatroUtils.adBannerView != null){
				CytatroUtils.adBannerView = null;
			}
		}
	}
}
