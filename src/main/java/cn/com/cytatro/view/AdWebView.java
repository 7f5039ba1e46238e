/*
 * Builds and shows a web-page ad from a server data map. initWithData, or showInContainer, which
 * first records a parent layout and an achievement listener, parses the map and starts a location
 * upload when is_LBS is 1. It then creates the root layout, to which buildViews adds the web view,
 * a hidden close bar and a hidden distance label. show must come after that, since it attaches the
 * root layout either to the parent layout or to the Activity's content view. The listeners and
 * clients in this package read and write the package-private fields directly, and release tears
 * the views down.
 */
package cn.com.cytatro.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.config.DeviceInfo;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.interfaces.AchievementInterface;
import cn.com.cytatro.util.DensityUtil;
import cn.com.cytatro.util.IconView;
import cn.com.cytatro.util.CytatroUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class AdWebView {
	/**
	 * Created in initWithData and set to null by release; AdHandler checks it for null to skip
	 * late messages.
	 */
	RelativeLayout rootLayout;

	private HashMap dataMap;
	private WebView webView;
	private RelativeLayout webContainer;
	ProgressDialog progressDialog;
	private int webWidth;
	private int webHeight;
	private int isLbs;
	/**
	 * Parsed from ad_id; sent with the location upload and with the shown report after the first
	 * page load.
	 */
	int adId;
	LinearLayout closeBar;
	private int closeSize;
	/**
	 * Cleared by AdWebViewClient after the first finished page, so success is reported only once.
	 */
	boolean firstLoad = true;
	/**
	 * Set when the data map can't be parsed; in that case initWithData returns before any view is
	 * built.
	 */
	public boolean failed = false;
	private static String webTag = "CytaTroCPAWeb";
	ADInfoInterface adInfoListener;
	Context context;
	TextView distanceView;
	/**
	 * Guards AchievementClickListener so onGetAchievement fires at most once per instance.
	 */
	boolean achieved = false;
	AchievementInterface achievementListener;
	String zoneName, zoneLevel;
	private FrameLayout parentLayout;
	/**
	 * A single static params object, shared by the web view of every instance.
	 */
	final static FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.FILL_PARENT,
			FrameLayout.LayoutParams.FILL_PARENT);

	/**
	 * Created together with the instance, so it is bound to the looper of the thread that
	 * constructs AdWebView.
	 */
	Handler handler = new AdHandler(this);

	/**
	 * When the page navigates to this address, AdWebViewClient releases the ad.
	 */
	String successUrl;
	private String webUrl;

	/**
	 * Needs context, webUrl, webWidth, webHeight and closeSize, so it runs only at the end of
	 * initWithData.
	 */
	private void buildViews() {

		webContainer = new RelativeLayout(context);
		webView = new WebView(context);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(webUrl);
		webView.requestFocus();
		webView.setLayoutParams(fullScreenParams);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebChromeClient(new AdChromeClient(this));
		webView.setWebViewClient(new AdWebViewClient(this));
		webContainer.addView(webView);

		closeBar = new LinearLayout(context);

		FrameLayout closeLayout = new FrameLayout(context);
		FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(
				DensityUtil.dipToPx(context, 27),
				DensityUtil.dipToPx(context, 27));
		closeLayoutParams.gravity = Gravity.RIGHT;
		// With drawIcons off, the button is a bitmap from the app assets, closeSize pixels square,
		// closed through AdWebCloseListener. Otherwise an IconView in a 27dip box closes through
		// CloseRefreshListener, and only that branch applies closeLayoutParams.
		if (!CytatroUtils.drawIcons) {
			ImageView closeBtnImg = new ImageView(context);
			try {
				InputStream in = context.getAssets().open("cytatro_close.png");
				closeBtnImg.setImageBitmap(BitmapFactory.decodeStream(in));
				in.close();
			} catch (IOException e) {
				// If the asset can't be opened, the image view stays empty but is still added and
				// clickable.
				e.printStackTrace();
			}
			ViewGroup.LayoutParams closeParams = new ViewGroup.LayoutParams(
					closeSize, closeSize);
			closeBtnImg.setLayoutParams(closeParams);
			closeBtnImg.setVisibility(View.VISIBLE);
			closeBtnImg.setOnClickListener(new AdWebCloseListener(this));

			closeLayout.addView(closeBtnImg);
			closeBar.addView(closeLayout);
		} else {
			FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			closeParams.gravity = Gravity.RIGHT;
			IconView closeBtn = new IconView(context, Color.TRANSPARENT);
			closeBtn.postInvalidate();
			closeBtn.setOnClickListener(new CloseRefreshListener(this, closeBtn));
			closeLayout.addView(closeBtn, closeParams);
			closeBar.addView(closeLayout, closeLayoutParams);
		}

		closeBar.setOrientation(LinearLayout.HORIZONTAL);

		ViewGroup.LayoutParams barLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeBar.setLayoutParams(barLayoutParams);
		// Where the button sits inside the full-width bar comes from the shared closeGravity
		// setting.
		closeBar.setGravity(CytatroUtils.closeGravity);
		// Stays GONE until AdWebViewClient shows it when a page finishes loading.
		closeBar.setVisibility(View.GONE);

		RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(
				webWidth, webHeight);
		// The web container gets the computed pixel size. The close bar is added after it with no
		// position rule, so it sits at the top and is drawn over the page.
		rootLayout.addView(webContainer, webLayoutParams);

		RelativeLayout.LayoutParams closeBarParams = new RelativeLayout.LayoutParams(
				webWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rootLayout.addView(closeBar, closeBarParams);

		// 距离提示，定位结果返回后显示
		distanceView = new TextView(context);
		distanceView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams distanceParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to rootLayout's bottom edge; AdHandler sets its text and makes it visible.
		distanceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(distanceView, distanceParams);
	}

	/**
	 * Must follow a successful initWithData. With no parent layout, the context has to be an
	 * Activity, and the ad is centred at webWidth by webHeight pixels.
	 */
	public void show() {

		if (parentLayout != null) {
			parentLayout.addView(rootLayout);
		} else {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					webWidth, webHeight);
			layoutParams.gravity = Gravity.CENTER;
			((Activity) context).addContentView(rootLayout,
					layoutParams);
		}
	}

	public void showInContainer(Context context, HashMap dataMap,
			FrameLayout parentLayout, ADInfoInterface adInfoListener,
			AchievementInterface achievementListener) {
		this.parentLayout = parentLayout;
		// A null listener leaves any listener set earlier in place.
		if (achievementListener != null)
			this.achievementListener = achievementListener;

		initWithData(context, dataMap, adInfoListener);
	}

	public void initWithData(Context context, HashMap dataMap,
			ADInfoInterface adInfoListener) {

		this.dataMap = dataMap;
		this.adInfoListener = adInfoListener;

		// A missing key or a non-numeric value throws inside this block. The catch reports
		// onError(2), sets failed and returns before any view is built.
		try {
			zoneName = dataMap.get("zoneName").toString();
			isLbs = Integer.parseInt(dataMap.get("is_LBS").toString());
			adId = Integer.parseInt(dataMap.get("ad_id").toString());
			zoneLevel = dataMap.get("zoneLevel").toString();

			if (dataMap.get("webviewUrl").toString().startsWith("http")) {
				webUrl = dataMap.get("webviewUrl").toString();
			} else {
				webUrl = "http://" + dataMap.get("webviewUrl").toString();
			}

			if (dataMap.get("succUrl").toString().startsWith("http")) {
				successUrl = dataMap.get("succUrl").toString();
			} else {
				successUrl = "http://" + dataMap.get("succUrl").toString();
			}

			this.context = context;
			// The map's width is in density-independent units: "320" at density 1.5 gives 480 px.
			// A result of 0, as from "0", or from "1" at density 0.75 after truncation, falls back
			// to the screen width.
			webWidth = (int) (Integer
					.parseInt(dataMap.get("webview_w").toString()) * DeviceInfo
					.getInstance().getDensity());
			if (webWidth == 0) {
				webWidth = DeviceInfo.getInstance().getScreenWidth();
			}
			// Same rule for the height, with the screen height as the fallback.
			webHeight = (int) (Integer.parseInt(dataMap.get("webview_h")
					.toString()) * DeviceInfo.getInstance().getDensity());
			if (webHeight == 0) {
				webHeight = DeviceInfo.getInstance().getScreenHeight();
			}
		} catch (Exception e) {
			if (adInfoListener != null) {
				adInfoListener.onError(2);
			}
			failed = true;
			return;
		}

		// Side of the close image in pixels: 30 at density 2 gives 60 px.
		closeSize = (int) (30 * DeviceInfo.getInstance().getDensity());

		// Only is_LBS 1 starts the upload, with a callback that holds this instance; any other
		// value skips location entirely.
		if (isLbs == 1) {
			AdManager.getInstance().uploadLocation(context, adId,
					new AdWebLbsCallback(this));
		}

		// AdWebViewClient shows this dialog when each page starts loading and dismisses it when
		// the page finishes.
		progressDialog = new ProgressDialog(context);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("加载中...");

		rootLayout = new RelativeLayout(context);
		// Clicks that reach the root layout itself trigger the one-time achievement report.
		rootLayout.setOnClickListener(new AchievementClickListener(this));

		// Runs last because it reads every field set above.
		buildViews();
	}

	/**
	 * Nulling rootLayout makes AdHandler ignore later messages, and a second call skips that
	 * block.
	 */
	public void release() {

		if (webView != null) {
			webView.destroy();
		}

		if (rootLayout != null) {
			rootLayout.setBackgroundDrawable(null);
			rootLayout.removeAllViews();
			rootLayout = null;
		}
	}
}
