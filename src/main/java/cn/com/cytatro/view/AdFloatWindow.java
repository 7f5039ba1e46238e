/*
 * Builds and shows a banner ad overlaid on an Activity from a map of ad fields. The constructor
 * parses those fields and sizes the banner to the screen, buildView assembles the layout and
 * starts loading the image, and showView attaches it at the top or bottom. Results reach the
 * AdWindowHandler as messages, which updates the shared views on the thread that created this
 * object. Taps can run up to three guarded actions: coupon download, link or APK, and web popup.
 * dismissView tears the layout down, and after that the handler reports errors instead of touching
 * views.
 */
package cn.com.cytatro.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.config.DeviceInfo;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.util.DensityUtil;
import cn.com.cytatro.util.IconView;
import cn.com.cytatro.util.CytatroUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;

public class AdFloatWindow {
	private static String logTag = "CytaTroCPMFloatWindow";
	LinearLayout rootLayout;
	Context context;
	String sourceTag;
	private HashMap adData;
	/**
	 * Overwritten by the constructor's screen-fitted sizing.
	 */
	private int bannerHeight = 100;
	private int bannerWidth = 400;
	private int closeSize;
	ProgressBar progressBar;
	ImageView adImage;
	LinearLayout contentLayout;
	TextView emptyText;
	TextView distanceText;
	TranslateAnimation collapseAnimation;
	TranslateAnimation exitAnimation;
	private TranslateAnimation entryAnimation;
	ADInfoInterface listener;
	private WebAdPopup popupWindow;
	ConfirmDialogView confirmDialog;
	/**
	 * Nonzero means a bitmap banner tap must first be confirmed in a dialog showing clickAskMsg.
	 */
	int clickAsk;
	String clickAskMsg;
	String zoneName;
	int adId;
	private int isLbs;
	/**
	 * downCode above zero enables the coupon download on tap. downApp above zero enables openLink,
	 * and clickLinkStatus equal to 1 enables the web popup.
	 */
	int downCode;
	int downApp;
	String downCodeMsg;
	private int downCodeMsgTime;
	int clickLinkStatus;
	private String clickLink;
	private int clickLinkTarget;
	private String bannerUrl;
	private boolean showProgress;
	private String position;

	/**
	 * Set by the handler when a GIF loads, and stopped by dismissView.
	 */
	AnimationDrawable gifDrawable = null;

	/**
	 * Created with the default Handler constructor, so it binds to the Looper of the constructing
	 * thread. That thread must have a Looper, and every view update posted from callbacks runs
	 * there.
	 */
	Handler handler = new AdWindowHandler(this);
	
	public AdFloatWindow(Context cxt, String tag, HashMap adInfo,ADInfoInterface listener, boolean showProgress, String position){
		this.context = cxt;
		this.sourceTag = tag;
		this.listener = listener;
		this.showProgress = showProgress;
		clickAsk = 0;
		clickAskMsg = "";
		clickLinkStatus = 0;
		
		// Any missing key, unparsable number or non-Activity context throws into the catch below.
		// The catch reports code 2 and returns before adData is set or any view is built.
		try{
			clickAsk = Integer.parseInt(adInfo.get("click_ask").toString());
			// The prompt text is read only when confirmation is required, so the key may be absent
			// otherwise.
			if (clickAsk != 0) {
				clickAskMsg = adInfo.get("click_ask_msg").toString();
			}
			this.bannerUrl = adInfo.get("banner1").toString();
			this.zoneName = adInfo.get("zoneName").toString();
			adId = Integer.parseInt(adInfo.get("ad_id").toString());
			isLbs = Integer.parseInt(adInfo.get("is_LBS").toString());
			downCode = Integer.parseInt(adInfo.get("downcode").toString());
			this.position = position;
			clickLink = adInfo.get("clicklink").toString();
			clickLinkTarget = Integer.parseInt(adInfo.get("clicklink_target").toString());
			// Coupon message fields are required only when a coupon download is enabled.
			if (downCode > 0) {
				downCodeMsg = adInfo.get("downcode_msg").toString();
				downCodeMsgTime  = Integer.parseInt(adInfo.get("downcode_msg_time").toString());
			}
			downApp = Integer.parseInt(adInfo.get("downapp").toString());
			clickLinkStatus = Integer.parseInt(adInfo.get("clicklink_status").toString());
			// The banner is stretched to a pixel width and its height is scaled by the same ratio.
			// For example, width 1080 with a 640x100 banner gives ratio 1.6875 and height 168
			// after truncation. In landscape, the display's heightPixels is used as that width.
			if (cxt.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				DisplayMetrics dm = new DisplayMetrics();
				((Activity)cxt).getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenWidthPixels = dm.heightPixels;
				float ratio = (float)screenWidthPixels / (float)Integer.parseInt(adInfo.get("banner1_width").toString());
				this.bannerWidth = screenWidthPixels;
				this.bannerHeight = (int)(ratio * Integer.parseInt(adInfo.get("banner1_height").toString()));
			} else {
				DisplayMetrics dm = new DisplayMetrics();
				((Activity)cxt).getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenWidthPixels = dm.widthPixels;
				float ratio = (float)screenWidthPixels / (float)Integer.parseInt(adInfo.get("banner1_width").toString());
				this.bannerWidth = screenWidthPixels;
				this.bannerHeight = (int)(ratio * Integer.parseInt(adInfo.get("banner1_height").toString()));
			}
		}catch(Exception e){
			if (listener != null) {
				listener.onError(2);
			}
			return;
		}
		// adData must be set before buildView, which reads banner sizes from it and hands it to
		// the image loaders.
		this.adData = adInfo;
		// The close image side is 30 times the display density, for example 60 px at density 2.
		closeSize = (int) (30 * DeviceInfo.getInstance().getDensity());
		this.buildView();
		// Location is uploaded only for ads with is_LBS equal to 1. The handler's message 100 is
		// what displays a distance line.
		if (isLbs == 1) {
			AdManager.getInstance().uploadLocation(cxt, adId, new LbsListener(this));
		}
	}

	/**
	 * Chooses the loader by a case-insensitive gif suffix on banner1, so a name ending in .GIF
	 * takes the animated path, whose callback posts message 201 on success or 1 on failure.
	 */
	private void loadAdImage(Context cxt) {
		if (bannerUrl.toLowerCase().endsWith("gif")) {
			AdManager.getInstance().loadGifBanner(context,adData, new GifAdCallback(this));
		} else {
			AdManager.getInstance().loadBanner(context,adData, new AdBitmapListener(this));
		}
	}

	
	/**
	 * The downloading flag blocks repeat taps while a request is pending. It is cleared here only
	 * when the cache already records a positive count.
	 */
	final void startDownload(){
		downloading = true;
		String url = adData.get("downcode_url").toString();
		String code = adData.get("code").toString();
		url = URLEncoder.encode(url);
		code = URLEncoder.encode(code);
		// The cache is keyed by the encoded URL. A stored count above zero means this coupon was
		// already fetched, so a tip is shown instead of downloading again.
		if (AdManager.getInstance().cache.containsKey(url)) {
			int count = (Integer) AdManager.getInstance().cache.get(url);
			System.out.println("num = " + count);
			if (count > 0) {
				TipView.getInstance().showTipTimed(context, downCodeMsg + ",请勿重复下载", 1000);
				downloading = false;
			}
		} else {
			// CouponDownloadListener receives the encoded code. The handler's messages 101 and 102
			// either copy a code to the clipboard or report failure, replacing the progress tip
			// shown next.
			AdManager.getInstance().downloadAd(context, adData, 1, sourceTag, new CouponDownloadListener(this, code));
			TipView.getInstance().showTip(context,"正在玩命获取您的奖励中...");
		}
	}
	
	boolean linkOpened = false;
	boolean popupShowing = false;
	/**
	 * Target 0 downloads an APK through AdManager and leaves linkOpened set. Any other target
	 * opens clickLink in an external viewer and clears the flag whether or not that launch throws.
	 */
	final void openLink(){
		linkOpened = true;
		if (clickLinkTarget == 0) {
			AdManager.getInstance().downloadApk(context, adData, new ApkDownloadListener(this));
		} else {
			String url = clickLink;
			if (!url.startsWith("http")) {
				url = "http://" + clickLink;
			}
			try
			{
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(it);
				linkOpened = false;
			}catch(Exception e)
			{
				e.printStackTrace();
				linkOpened = false;
			}
		}
	}
	
	/**
	 * Target 0 clears AdManager's views and shows an in-app web popup, closing it at once if it
	 * flagged an error. Other targets open the link externally as openLink does. popupShowing is
	 * cleared on every path here.
	 */
	final void showPopup(){
		popupShowing = true;
		if (clickLinkTarget == 0) {
			AdManager.getInstance().clearViews();
			popupWindow = new WebAdPopup(context, zoneName, adData, listener);
			if (!popupWindow.hasError) {
				popupWindow.show();
			} else {
				popupWindow.close();
			}
			popupShowing = false;
		} else {
			String url = clickLink;
			if (!url.startsWith("http")) {
				url = "http://" + clickLink;
			}
			try
			{
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(it);
				popupShowing = false;
			}catch(Exception e)
			{
				e.printStackTrace();
				popupShowing = false;
			}
		}
	}
	
	/**
	 * Layout tree: rootLayout holds contentLayout, then distanceText. contentLayout holds a
	 * FrameLayout whose first child stacks the spinner, image and empty text, and whose second
	 * child, the close row, is drawn over them.
	 */
	public void buildView() {
		rootLayout = new LinearLayout(context);
		rootLayout.setLayoutParams(new LayoutParams(bannerWidth, LayoutParams.WRAP_CONTENT));
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// Collapse and exit both slide the view up by its own full height over 500 ms. Entry
		// slides it down from that position to rest.
		collapseAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
		        0, TranslateAnimation.RELATIVE_TO_SELF, -1);
		collapseAnimation.setDuration(500);
		collapseAnimation.setAnimationListener(new PrimaryAnimListener(this));

		exitAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
		        0, TranslateAnimation.RELATIVE_TO_SELF, -1);
		exitAnimation.setDuration(500);
		exitAnimation.setAnimationListener(new SecondaryAnimListener(this));

		entryAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
		        -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
		entryAnimation.setDuration(500);
		entryAnimation.setAnimationListener(new DelayedAnimListener(this));

		rootLayout.setOrientation(LinearLayout.VERTICAL);

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new LayoutParams(bannerWidth, bannerHeight));
		contentLayout.setGravity(Gravity.CENTER);

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmallInverse);

		// The spinner side is 200 dp times the banner's height-to-width ratio, capped at 0.5. A
		// 640x100 banner gives 0.15625, while a 300x250 one is capped from 0.83 to 0.5.
		float ratio = (float) Integer.parseInt(this.adData.get("banner1_height").toString()) / (float) Integer.parseInt(this.adData.get("banner1_width").toString());
		if (ratio > 0.5) {
			ratio = 0.5f;
		}
		progressBar.setLayoutParams(new LayoutParams((int) (DensityUtil.dipToPx(context, 200) * ratio), (int) (DensityUtil.dipToPx(context, 200) * ratio)));
		if (showProgress) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}

		adImage = new ImageView(context);
		adImage.setLayoutParams(new LayoutParams(bannerWidth, bannerHeight));
		adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// The image and empty text start hidden, and the handler reveals one of them when loading
		// ends.
		adImage.setVisibility(View.GONE);

		emptyText = new TextView(context);
		emptyText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		emptyText.setText("暂无广告信息");
		emptyText.setTextColor(Color.WHITE);
		emptyText.setVisibility(View.GONE);

		LinearLayout topItems = new LinearLayout(context);
		FrameLayout closeLayout = new FrameLayout(context);
		FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 27),DensityUtil.dip2px(context, 27));
		closeLayoutParams.gravity = Gravity.RIGHT;

		// Without drawn icons, the close button is a bundled asset image. If the asset cannot be
		// read, the error is printed and the image stays blank but still clickable.
		if(!CytatroUtils.drawIcons){
			ImageView closeImg = new ImageView(context);
			AssetManager am = context.getAssets();
			try {
				InputStream is = am.open("cytatro_close.png");
				closeImg.setImageBitmap(BitmapFactory.decodeStream(is));
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			closeImg.setLayoutParams(new LayoutParams(closeSize, closeSize));
			closeImg.setVisibility(View.VISIBLE);
			
			closeImg.setOnClickListener(new DismissClickListener(this));
			closeLayout.addView(closeImg);
			topItems.addView(closeLayout);
		}else{
			// Otherwise an IconView draws the close mark, and its listener also receives that
			// view.
			FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			iconParams.gravity = Gravity.RIGHT;
			IconView closeView = new IconView(context,0);
			closeView.postInvalidate();
			closeView.setOnClickListener(new DismissRefreshClickListener(this,closeView));
			closeLayout.addView(closeView,iconParams);
			topItems.addView(closeLayout,closeLayoutParams);
		}
		
		FrameLayout contentLayoutItems = new FrameLayout(context);
		contentLayoutItems.setLayoutParams(new LayoutParams(bannerWidth, bannerHeight));

		LinearLayout imgReloadLayout = new LinearLayout(context);
		imgReloadLayout.setOrientation(LinearLayout.VERTICAL);
		imgReloadLayout.setLayoutParams(new LayoutParams(bannerWidth, bannerHeight));
		imgReloadLayout.setGravity(Gravity.CENTER);

		imgReloadLayout.addView(progressBar);
		imgReloadLayout.addView(adImage);
		imgReloadLayout.addView(emptyText);
		
		contentLayoutItems.addView(imgReloadLayout);
		
		topItems.setOrientation(LinearLayout.HORIZONTAL);
		topItems.setLayoutParams(new LayoutParams(bannerWidth, LayoutParams.WRAP_CONTENT));
		// Close row alignment comes from the shared CytatroUtils.closeGravity setting.
		topItems.setGravity(CytatroUtils.closeGravity);

		contentLayoutItems.addView(topItems);
		
		contentLayout.addView(contentLayoutItems);
		rootLayout.addView(contentLayout);

		// 距离提示，定位结果返回后显示
		distanceText = new TextView(context);
		distanceText.setVisibility(View.GONE);
		rootLayout.addView(distanceText);

		// Loading starts as the last build step, so every view the handler touches already exists
		// when a result arrives.
		loadAdImage(context);
	}

	/**
	 * Requires a successfully built window and an Activity context. Position "top" pins the banner
	 * top-centre, and any other value pins it bottom-centre.
	 */
	public void showView() {
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(bannerWidth, LayoutParams.WRAP_CONTENT);
		if (position.equals("top")) {
			rootParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		} else {
			rootParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		}
		((Activity)context).addContentView(rootLayout, rootParams);
	}
	
	/**
	 * Nulling rootLayout makes the handler skip later messages and report error code 2, so
	 * callbacks arriving after dismissal do not touch removed views.
	 */
	public void dismissView() {
		TipView.getInstance().hideTip();
		if (gifDrawable != null) {
			gifDrawable.stop();
		}

		if (rootLayout != null) {
			rootLayout.removeAllViews();
			rootLayout = null;
		}
	}
	/**
	 * Busy flag that the click listeners read before calling startDownload.
	 */
	boolean downloading = false;
}
