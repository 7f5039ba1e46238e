/*
 * Builds one banner ad view inside a caller-supplied LinearLayout and wires up its click actions.
 * The constructor reads ad fields from a map and scales the banner to the screen. It then calls
 * initViews, which builds the view tree and starts loading the image through AdManager, choosing
 * GIF or static loading by URL suffix. startDownload, openLink and showPopup each raise a busy
 * flag (isDownloading, isLinkOpening, isPopupShowing) while they act. If parsing fails, onError(2)
 * is reported before any view is built. destroy hides the tip, stops any frame animation and
 * empties the container.
 */
package cn.com.cytatro.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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

public class BannerView {
	private static String TAG = "CytaTroBannerView";

	Context context;
	String adCode;
	ADInfoInterface listener;
	ConfirmDialogView confirmDialog;
	LinearLayout container;
	private HashMap adData;
	/**
	 * These defaults are replaced by the scaled screen-based size when the constructor parses the
	 * ad data successfully.
	 */
	private int bannerWidth = 400, bannerHeight = 100; // 内容区域尺寸
	private boolean showLoading;
	private boolean showCloseButton;
	private int closeButtonSize;

	private int clickLinkTarget;
	private String clickLink;
	int clickLinkStatus = 0;
	AnimationDrawable animation = null;
	TextView distanceText;
	String clickAskMsg = "";

	private WebAdPopup popupAd;

	/**
	 * Busy flags are raised at the start of each click action. The synchronous paths in this class
	 * clear them again when they finish.
	 */
	boolean isDownloading = false;
	boolean isLinkOpening = false;
	boolean isPopupShowing = false;

	LinearLayout rootLayout; // 包含banner
	LinearLayout bannerContainer; // banner内容容器
	ProgressBar loadingBar; // 加载中提示
	TextView noAdText; // 无广告提示
	ImageView adImage;

	TranslateAnimation slideOutUp;
	TranslateAnimation slideOutUpRepeat;
	private TranslateAnimation slideInDown;

	int clickAsk, downcode, downApp, adId, downcodeMsgTime;
	private int isLbs;
	String downcodeMsg;
	private String bannerUrl;
	String zoneName;

	/**
	 * The handler is bound to this instance and is created on the thread that constructs the
	 * banner.
	 */
	Handler handler = new BannerViewHandler(this);

	/**
	 * 创建广告视窗
	 * 
	 * @param context
	 *            上下文
	 * @param adCode
	 *            广告位
	 * @param adData
	 *            广告数据
	 * @param container
	 *            广告容器
	 * @param listener
	 *            回调接口
	 * @param showLoading
	 *            是否显示加载中效果
	 * @param showCloseButton
	 *            是否显示关闭广告按钮
	 */
	public BannerView(final Context context, String adCode, HashMap adData, LinearLayout container, ADInfoInterface listener, boolean showLoading, boolean showCloseButton) {
		this.context = context;
		this.adCode = adCode;
		this.listener = listener;
		this.container = container;
		this.showLoading = showLoading;
		this.showCloseButton = showCloseButton;

		// The container is cleared before parsing, so it is left empty even when parsing fails and
		// the constructor returns early.
		this.container.removeAllViews();

		// A missing key fails on toString, a non-numeric value fails in parseInt, and a context
		// that is not an Activity fails the cast. All of these land in the catch below.
		try {
			clickAsk = Integer.parseInt(adData.get("click_ask").toString());
			if (clickAsk != 0) {
				// The click_ask_msg key is read only when click_ask is nonzero; otherwise
				// clickAskMsg keeps its empty default.
				clickAskMsg = adData.get("click_ask_msg").toString();
			}

			bannerUrl = adData.get("banner1").toString();
			zoneName = adData.get("zoneName").toString();
			isLbs = Integer.parseInt(adData.get("is_LBS").toString());
			downcode = Integer.parseInt(adData.get("downcode").toString());
			clickLinkTarget = Integer.parseInt(adData.get("clicklink_target").toString());
			adId = Integer.parseInt(adData.get("ad_id").toString());
			if (downcode > 0) {
				downcodeMsg = adData.get("downcode_msg").toString();
				// Seconds are converted to milliseconds, so a value of 3 becomes 3000.
				downcodeMsgTime = Integer.parseInt(adData.get("downcode_msg_time").toString()) * 1000;
			}
			downApp = Integer.parseInt(adData.get("downapp").toString());
			clickLinkStatus = Integer.parseInt(adData.get("clicklink_status").toString());
			clickLink = adData.get("clicklink").toString();

			// In landscape the banner spans the screen height, and its height keeps the source
			// aspect ratio. Example: screen height 720 with a 640x100 banner gives ratio 1.125,
			// width 720 and height 112 (112.5 truncated).
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏

				DisplayMetrics dm = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

				int winHeight = dm.heightPixels;
				float ratio = (float) winHeight / Integer.parseInt(adData.get("banner1_width").toString());

				bannerWidth = winHeight;
				bannerHeight = (int) (Integer.parseInt(adData.get("banner1_height").toString()) * ratio);

			} else {
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

				// In portrait the screen width is used. Example: width 1080 with a 640x100 banner
				// gives ratio 1.6875, width 1080 and height 168.
				int winWidth = dm.widthPixels;
				float ratio = (float) winWidth / Integer.parseInt(adData.get("banner1_width").toString());

				bannerWidth = winWidth;
				bannerHeight = (int) (Integer.parseInt(adData.get("banner1_height").toString()) * ratio);
			}
		} catch (Exception e) {
			// The listener may be null. On this path adData stays null and no views are built.
			if (listener != null) {
				listener.onError(2);
			}
			return;
		}

		// adData is stored only after every field has parsed.
		this.adData = adData;

		// 计算关闭按钮尺寸
		closeButtonSize = (int) (30.0F * DeviceInfo.getInstance().getDensity());

		// initViews reads bannerWidth, bannerHeight and closeButtonSize, so it must run after they
		// are set. It also starts the banner load.
		initViews();

		// 如果开启位置上传，则立刻上传
		if (isLbs == 1) {
			// The location upload runs only when is_LBS is exactly 1, and its callback keeps a
			// reference to this banner.
			AdManager.getInstance().uploadLocation(context, adId, new LbsResultCallback(this));
		}
	}

	// 加载banner图片或gif
	private void loadBanner(Context context) {
		// 判断是否加载gif
		if (bannerUrl.toLowerCase().endsWith("gif")) {
			// The suffix check is case-insensitive and tests the letters "gif" without a dot.
			AdManager.getInstance().loadGifBanner(this.context, adData, new GifCallback(this));
		} else {
			AdManager.getInstance().loadBanner(this.context, adData, new ImageCallback(this));
		}

	}

	// 下载广告
	final void startDownload() {
		isDownloading = true;
		// The encoded download URL is the key used to look up earlier downloads in AdManager's
		// cache.
		String downcode_url = URLEncoder.encode(adData.get("downcode_url").toString());
		final String code = URLEncoder.encode(adData.get("code").toString());
		// 是否重复下载
		if (AdManager.getInstance().cache.containsKey(downcode_url)) {
			// Only a cached count above zero shows the repeat-download tip and clears
			// isDownloading. In that case no new download is started.
			int num = (Integer) AdManager.getInstance().cache.get(downcode_url);
			System.out.println("num = " + num);
			if (num > 0) {
				TipView.getInstance().showTipTimed(context, "请勿重复下载", 1000);
				isDownloading = false;
			}
		} else {
			// A first-time download passes the encoded code value to the callback and shows a
			// progress tip.
			AdManager.getInstance().downloadAd(context, adData, 1, adCode, new CouponDownloadCallback(this, code));
			// 显示提示
			TipView.getInstance().showTip(context, "正在玩命获取您的奖励中...");
		}
	}

	// 打开外链
	final void openLink() {
		isLinkOpening = true;
		// 内部打开
		if (clickLinkTarget == 0) {
			// With target 0, the link is handed to downloadApk, and isLinkOpening is not cleared
			// here.
			AdManager.getInstance().downloadApk(context, adData, new BannerApkCallback(this));
		} else {// 外部打开
			// 判断是否以http开始
			final String url = clickLink.startsWith("http") ? clickLink : "http://" + clickLink;
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(intent);
				isLinkOpening = false;
			} catch (Exception e) {
				e.printStackTrace();
				isLinkOpening = false;
			}
		}
	}

	// 打开弹窗
	final void showPopup() {
		isPopupShowing = true;
		// 内部打开
		if (clickLinkTarget == 0) {
			// Existing AdManager views are cleared before the popup is created.
			AdManager.getInstance().clearViews();
			popupAd = new WebAdPopup(context, zoneName, adData, listener);
			// A popup that reports hasError is closed instead of shown.
			if (!popupAd.hasError) {
				popupAd.show();
			} else {
				popupAd.close();
			}
			// The flag is cleared as soon as show or close returns.
			isPopupShowing = false;
		} else {
			// 判断是否以http开始
			final String url = clickLink.startsWith("http") ? clickLink : "http://" + clickLink;
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(intent);
				isPopupShowing = false;
			} catch (Exception e) {
				e.printStackTrace();
				isPopupShowing = false;
			}
		}
	}

	/**
	 * 初始化界面
	 */
	public void initViews() {

		// banner区域
		rootLayout = new LinearLayout(context);
		// The root has the banner's width and wraps its height so that the distance text can sit
		// below the banner.
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(bannerWidth, LayoutParams.WRAP_CONTENT));
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Each slide animation moves the view from its own position to one full height above over
		// 500 ms. The two differ only in their end listeners. None of them is started in this
		// class.
		slideOutUp = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		slideOutUp.setDuration(500);
		slideOutUp.setAnimationListener(new BannerAnimEndListener(this));

		slideOutUpRepeat = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		slideOutUpRepeat.setDuration(500);
		slideOutUpRepeat.setAnimationListener(new ButtonAnimEndListener(this));

		// This animation is the reverse, entering from one height above. It is created here and
		// not started in this class.
		slideInDown = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		slideInDown.setDuration(500);
		slideInDown.setAnimationListener(new DelayedAnimEndListener(this));

		rootLayout.setOrientation(LinearLayout.VERTICAL);

		bannerContainer = new LinearLayout(context);

		bannerContainer.setOrientation(LinearLayout.VERTICAL);
		bannerContainer.setLayoutParams(new ViewGroup.LayoutParams(bannerWidth, bannerHeight));
		bannerContainer.setGravity(Gravity.CENTER);

		loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmallInverse);
		// The loading bar size follows the banner's height-to-width ratio, capped at 0.5. Example:
		// 640x100 gives 0.156, about 31dp of a 200dp base. A 300x300 banner gives 1.0, which is
		// capped to 0.5, or 100dp.
		float ratio = (float) Integer.parseInt(adData.get("banner1_height").toString()) / Integer.parseInt(adData.get("banner1_width").toString());
		if (ratio > 0.5) {
			ratio = 0.5f;
		}

		loadingBar.setLayoutParams(new ViewGroup.LayoutParams((int) (ratio * DensityUtil.dpToPx(context, 200)), (int) (ratio * DensityUtil.dpToPx(context, 200))));
		if (showLoading) {
			loadingBar.setVisibility(ProgressBar.VISIBLE);
		} else {
			loadingBar.setVisibility(ProgressBar.GONE);
		}

		// The image stays hidden until loading succeeds, and the loading bar shows meanwhile if
		// showLoading is set.
		adImage = new ImageView(context);
		adImage.setLayoutParams(new ViewGroup.LayoutParams(bannerWidth, bannerHeight));
		adImage.setScaleType(ScaleType.FIT_XY);
		adImage.setVisibility(ImageView.GONE);

		noAdText = new TextView(context);
		noAdText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		noAdText.setText("暂无广告信息");
		noAdText.setTextColor(Color.WHITE);
		noAdText.setVisibility(TextView.GONE);

		LinearLayout topView = new LinearLayout(context);
		// 关闭按钮
		FrameLayout closeLay = new FrameLayout(context);
		// These 27dp params are applied only in the IconView branch.
		LayoutParams closeLp = new FrameLayout.LayoutParams(DensityUtil.dipToPx(context, 27), DensityUtil.dipToPx(context, 27));
		closeLp.gravity = Gravity.RIGHT;
		// When drawIcons is off the close button is an asset image. When it is on, an IconView is
		// used. In both cases closeLay is built but only attached when showCloseButton is true.
		if (!CytatroUtils.drawIcons) {
			ImageView adCloseView = new ImageView(context);
			try {
				// If the asset cannot be opened, the IOException is caught and the button is still
				// added with no image.
				InputStream in = context.getAssets().open("cytatro_close.png");
				adCloseView.setImageBitmap(BitmapFactory.decodeStream(in));
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The image button uses closeButtonSize, which is 30 times the display density.
			adCloseView.setLayoutParams(new ViewGroup.LayoutParams(closeButtonSize, closeButtonSize));
			adCloseView.setVisibility(ImageView.VISIBLE);
			adCloseView.setOnClickListener(new TipCloseClickListener(this));
			closeLay.addView(adCloseView);
			if (showCloseButton) {
				topView.addView(closeLay);
			}
		} else {
			LayoutParams iconParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iconParams.gravity = Gravity.RIGHT;
			IconView iconView = new IconView(context, 0);
			iconView.postInvalidate();
			iconView.setOnClickListener(new AdCloseViewClickListener(this, iconView));
			closeLay.addView(iconView, iconParams);
			if (showCloseButton) {
				topView.addView(closeLay, closeLp);
			}
		}
		// The FrameLayout stacks imageContainer and topView. Because topView is added second, the
		// close button draws over the image.
		FrameLayout bgView = new FrameLayout(context);
		bgView.setLayoutParams(new ViewGroup.LayoutParams(bannerWidth, bannerHeight));

		LinearLayout imageContainer = new LinearLayout(context);
		imageContainer.setOrientation(LinearLayout.VERTICAL);
		imageContainer.setLayoutParams(new ViewGroup.LayoutParams(bannerWidth, bannerHeight));
		imageContainer.setGravity(Gravity.CENTER);
		// All three children share one centered vertical layout. Only the visible ones take space,
		// since hidden ones are GONE.
		imageContainer.addView(loadingBar);
		imageContainer.addView(adImage);
		imageContainer.addView(noAdText);

		bgView.addView(imageContainer);

		topView.setOrientation(LinearLayout.HORIZONTAL);
		topView.setLayoutParams(new ViewGroup.LayoutParams(bannerWidth, LayoutParams.WRAP_CONTENT));
		// The close button's side is set by CytatroUtils.closeGravity, not by this class.
		topView.setGravity(CytatroUtils.closeGravity);

		bgView.addView(topView);

		bannerContainer.addView(bgView);

		rootLayout.addView(bannerContainer);

		// 距离提示，定位结果返回后显示
		distanceText = new TextView(context);
		// The distance text is hidden when built and sits below the banner inside rootLayout.
		distanceText.setVisibility(TextView.GONE);
		rootLayout.addView(distanceText);

		// The tree is attached before loadBanner starts, so the loading bar is already on screen
		// during the load.
		container.addView(rootLayout);

		// 加载获取banner
		loadBanner(context);
	}

	/**
	 * 销毁广告界面
	 */
	public void destroy() {
		// 隐藏提示
		TipView.getInstance().hideTip();
		// The animation field starts null and is never assigned in this class, so it is stopped
		// only if it was set from outside.
		if (animation != null) {
			animation.stop();
		}
		// Setting container to null makes a second destroy call skip this block.
		if (container != null) {
			container.setBackgroundDrawable(null);
			container.removeAllViews();
			container = null;
		}
	}
}
