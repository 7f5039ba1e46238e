/*
 * Shows an ad web page in a fixed-size popup over the activity. The constructor reads the click
 * link, success URL, size, ad id and zone level from the ad map. A missing or unparsable value
 * sets hasError, reports error 2 and stops before any views are built. Otherwise it builds a
 * loading dialog and, through initViews, a WebView plus a close bar that stays hidden until
 * WebAdViewClient sees a page finish. show attaches the root to the activity, and close destroys
 * the WebView and empties the root.
 */
package cn.com.cytatro.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.cytatro.config.DeviceInfo;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.util.DensityUtil;
import cn.com.cytatro.util.IconView;
import cn.com.cytatro.util.CytatroUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 广告网页视图 CPM
 */
public class WebAdPopup {
	private static String LOG_TAG = "CytaTroCPMWeb";
	private RelativeLayout webContainer; // 网页容器
	private WebView webView; // web视图
	private int webWidth;
	private int webHeight;
	Context context;
	private RelativeLayout rootLayout;
	ProgressDialog loadingDialog; // 加载动画框
	private String clickUrl;
	private HashMap adParams;
	private ADInfoInterface listener;
	int adId;
	String adType;
	String zoneLevel;
	/**
	 * WebAdViewClient clears this after the first finished page, so showAdAuthorized is called
	 * once per popup.
	 */
	boolean needReport = true;
	/**
	 * A navigation to exactly this URL closes the popup instead of loading it.
	 */
	String successUrl;
	LinearLayout closeBar; // 关闭栏容器
	static final FrameLayout.LayoutParams FILL_PARAMS = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);
	private int closeSize; // 关闭按钮大小
	/**
	 * Public, so a caller can test it after construction; when true, no views exist.
	 */
	public boolean hasError = false;

	/** 广告web视图构造函数
	 * @param context
	 * @param type 广告类型
	 * @param ad_params 广告信息集合
	 * @param listener 自定义监听器
	 */
	public WebAdPopup(Context context, String type, HashMap ad_params,
			ADInfoInterface listener) {
		adType = type;
		adParams = ad_params;
		this.listener = listener;

		try {
			if (ad_params.get("clicklink").toString().startsWith("http")) {
				clickUrl = ad_params.get("clicklink").toString();
			} else {
				clickUrl = "http://" + ad_params.get("clicklink").toString();
			}

			if (ad_params.get("succUrl").toString().startsWith("http")) {
				successUrl = ad_params.get("succUrl").toString();
			} else {
				successUrl = "http://" + ad_params.get("succUrl").toString();
			}
			// The map width is scaled by the DeviceInfo density, so 300 at density 2.0 gives 600;
			// a value of 0 falls back to the screen width.
			webWidth = (int) (Integer.parseInt(ad_params.get("webview_w")
					.toString()) * DeviceInfo.getInstance().getDensity());
			if (webWidth == 0)
				webWidth = DeviceInfo.getInstance().getScreenWidth();

			webHeight = (int) (Integer.parseInt(ad_params.get("webview_h")
					.toString()) * DeviceInfo.getInstance().getDensity());
			// A zero height falls back to the screen height.
			if (webHeight == 0)
				webHeight = DeviceInfo.getInstance().getScreenHeight();

			// ad_id must be an integer string, and anything else throws into the error path below.
			adId = Integer.parseInt(ad_params.get("ad_id").toString());

			zoneLevel = ad_params.get("zoneLevel").toString();
		} catch (Exception e) {
			hasError = true;
			if (listener != null) {
				listener.onError(2);
			}
			return;
		}
		// On the error path, context and rootLayout stay null, so show must not be called when
		// hasError is true.
		this.context = context;
		// The image close button is 30 scaled by density, which is 60 px at density 2.0.
		closeSize = (int) (30 * DeviceInfo.getInstance().getDensity());

		loadingDialog = new ProgressDialog(context);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setMessage("加载中...");

		rootLayout = new RelativeLayout(context);
		initViews();
	}

	// 初始化视图元素
	private void initViews() {
		webContainer = new RelativeLayout(context);
		// 实例化WebView
		webView = new WebView(context);
		webView.requestFocusFromTouch();
		webView.requestFocus();
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(clickUrl);

		webView.setLayoutParams(FILL_PARAMS);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebChromeClient(new WebAlertClient(this));
		webView.setWebViewClient(new WebAdViewClient(this));

		webContainer.addView(webView);

		closeBar = new LinearLayout(context); // 关闭按钮容器
		FrameLayout layout = new FrameLayout(context);
		// These 27 dp square params apply only to the drawn-icon branch; the image branch sizes
		// its button with closeSize.
		FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(
				DensityUtil.dpToPx(context, 27),
				DensityUtil.dpToPx(context, 27));
		closeLayoutParams.gravity = Gravity.RIGHT;
		// The asset image is used when drawIcons is false. If the asset cannot be opened, the
		// button has no image but still closes the popup.
		if (!CytatroUtils.drawIcons) {
			ImageView closeButton = new ImageView(context);
			try {
				// 创建一个输入流文件
				InputStream fileInputStream = context.getAssets().open(
						"cytatro_close.png");
				// 将输入流文件转成位图
				Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
				// 设置关闭图标显示的文件
				closeButton.setImageBitmap(bitmap);
				fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			closeButton.setLayoutParams(new ViewGroup.LayoutParams(closeSize, closeSize));
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new CloseButtonListener(this));
			layout.addView(closeButton);
			closeBar.addView(layout);
		} else {
			FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			iconParams.gravity = Gravity.RIGHT;
			IconView iconView = new IconView(context, 0);
			iconView.postInvalidate();
			iconView.setOnClickListener(new CloseIconClickListener(this, iconView));
			layout.addView(iconView, iconParams);
			closeBar.addView(layout, closeLayoutParams);
		}

		closeBar.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams barParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		closeBar.setLayoutParams(barParams);
		// Placement comes from the shared CytatroUtils.closeGravity; the bar starts GONE until a
		// page finishes.
		closeBar.setGravity(CytatroUtils.closeGravity);
		closeBar.setVisibility(View.GONE);
		closeBar.setPadding(5, 0, 0, 0);

		// Both children get no placement rules, so both sit at the top-left of the RelativeLayout;
		// the close bar, added later and equally wide, overlays the top of the page.
		RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(
				webWidth, webHeight);
		rootLayout.addView(webContainer, webLayoutParams);

		RelativeLayout.LayoutParams buttonLayoutParameters = new RelativeLayout.LayoutParams(
				webWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rootLayout.addView(closeBar, buttonLayoutParameters);

	}

	/**
	 * 显示
	 */
	public void show() {
		// The root is centred in the content frame at the web size; the context cast requires an
		// Activity.
		FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(
				webWidth, webHeight);
		layoutParameters.gravity = Gravity.CENTER;
		((Activity) context).addContentView(rootLayout, layoutParameters);
	}

	/**
	 * 关闭
	 */
	public void close() {
		// The WebView is destroyed, then the root loses its background and children and the
		// reference is cleared, so a later close skips the root step.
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
