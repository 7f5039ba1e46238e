/*
 * Shows a full-screen ad popup over the host Activity: a downloaded screenshot fills the
 * background and a centered, draggable image button holds the banner. The constructor downloads
 * the screenshot named by the launch map's "screeimg" entry; when it is present, it builds and
 * attaches the layout and loads an achievement. bindAdInfo later parses the ad map, scales the
 * banner to the screen and requests the image. AdImageCallback and AdPopupHandler bring the bitmap
 * back to applyBitmap. The close icon and AdDragListener's corner tap both end in closeAd, and the
 * package-private fields are shared with these helper classes.
 */
package cn.com.cytatro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.util.CommonUtils;
import cn.com.cytatro.util.DensityUtil;
import cn.com.cytatro.util.IconView;
import cn.com.cytatro.util.CytatroUtils;

import java.util.HashMap;
import java.util.Map;

public class AdPopupView {
	private RelativeLayout rootLayout;
	int adId;
	Context hostContext;
	private RelativeLayout.LayoutParams imageParams;
	private String extraInfo;
	String adType;
	private RelativeLayout contentLayout;
	private RelativeLayout.LayoutParams contentParams;
	private ImageButton adImageButton;
	private HashMap adParams;
	private int adZone;
	/**
	 * Default popup size in dip. The constructor converts it to pixels in widthPx and heightPx,
	 * which size the image button until a banner arrives.
	 */
	private int defaultWidth = 300;
	/**
	 * Banner size in pixels after bindAdInfo scales it to the screen; applyBitmap resizes the
	 * button to it.
	 */
	private int bannerWidth;
	private int defaultHeight = 200;
	private int bannerHeight;
	/**
	 * Scaled from webview_w and webview_h in the same way as the banner size.
	 */
	private int webviewHeight;
	private int webviewWidth;
	private RelativeLayout hideLayout;
	private int lbsEnabled;
	private String rankId;
	String zoneName ;
	private int htmlShow;
	private int clickTarget;
	private int downloadCode;
	/**
	 * Pixel width of the image area. AdDragListener also reads it for the close-corner test.
	 */
	int widthPx = defaultWidth;
	private int heightPx = defaultHeight;
	ADInfoInterface adListener;
	/**
	 * Set when bindAdInfo fails to parse the ad map; in that case no location upload or image
	 * request is made.
	 */
	public boolean failed = false;
	private String downloadMessage;
	private int downloadMode;
	private int downloadMessageTime;
	private Bitmap loadingBitmap = null;
	private HashMap launchParams = null;
	private Bitmap screenBitmap = null;
	private int downloadApp = 0;
	private int clickStatus = 0;
	private String clickLink;
	private AnimationDrawable frameAnimation = null;
	private String bannerUrl;
	private String clickAskMsg = "";
	private int clickAsk;
	private String promptText ="";
	private String boxLabel = "奖励盒";
	boolean tipShowing = false;
	/**
	 * Created as a field initializer, so it binds to the looper of the thread that constructs the
	 * popup.
	 */
	Handler messageHandler = new AdPopupHandler(this);

	/**
	 * The default size is converted to pixels before initScreenImage runs, because buildLayout
	 * sizes the button from widthPx and heightPx.
	 */
	public AdPopupView(Context context, HashMap launchParams) {
		hostContext = context;
		this.launchParams = launchParams;
		widthPx = DensityUtil.dipToPx(context, defaultWidth);
		heightPx = DensityUtil.dipToPx(context, defaultHeight);
		initScreenImage();
	}

	/**
	 * Reads hostContext rather than the passed context, and uses adParams as set by bindAdInfo.
	 * The result arrives through AdImageCallback.
	 */
	private void requestAd(Context context) {
		// 获得广告

		AdManager.getInstance().loadBanner(hostContext, adParams,
				new AdImageCallback(this));
	}

	/**
	 * AdPopupHandler calls this on message 4. It does nothing for a null bitmap, or when no button
	 * exists or closeAd has cleared it. Otherwise it changes the button's layout params in place
	 * to the scaled banner size and sets the bitmap as the background.
	 */
	void applyBitmap(Message msg) {
		Bitmap bmp = (Bitmap) msg.obj;
		if (bmp != null) {
			// 当请求到banner之后,开始管理组件
			if (adImageButton != null) {
				imageParams.width = bannerWidth;
				imageParams.height = bannerHeight;
				adImageButton.setOffset(imageParams.width, imageParams.height);
				adImageButton.setBackgroundDrawable(CommonUtils
						.createBitmapDrawable(bmp));
				adImageButton.invalidate();
			}
		}
	}

	/**
	 * Without a launch map or a "screeimg" entry nothing is built, so adImageButton stays null and
	 * applyBitmap never shows an image.
	 */
	private void initScreenImage() {
		if (launchParams != null) {
			if (launchParams.get("screeimg") != null) {
				// The screenshot must be downloaded before buildLayout runs, which adds the image
				// button only when screenBitmap is non-null.
				screenBitmap = CommonUtils.downloadBitmap(launchParams.get(
						"screeimg").toString());

				buildLayout();
				// 成就
				Map params = new HashMap();
				// 5代表打开宝箱成就
				params.put("onelev", "5");
				// Only bindAdInfo sets adListener, and it runs after the constructor, so
				// loadAchievement receives a null listener here.
				AdManager.getInstance().loadAchievement(hostContext, params, "宝箱",  adListener);
				
			}
		}
	}
	/**
	 * hostContext must be an Activity, because the final cast attaches rootLayout with
	 * addContentView. contentLayout, holding the screenshot and the button, is added first. A 27
	 * dip close icon aligned to the right edge is added after it and lies on top.
	 */
	public void buildLayout() {

		// 整体
		rootLayout = new RelativeLayout(hostContext);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		// 中间
		contentLayout = new RelativeLayout(hostContext);
		// AdTouchListener returns true while the layout is shown, which consumes touches on it.
		contentLayout.setOnTouchListener(new AdTouchListener(this));
		contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		// 截屏
		if (screenBitmap != null) {

			// 截图
			BitmapDrawable screenDrawable = new BitmapDrawable(screenBitmap);
			contentLayout.setBackgroundDrawable(screenDrawable);
		
			// 屏幕宽高
			DisplayMetrics dm;
			dm = hostContext.getResources().getDisplayMetrics();
			int maxRight = dm.widthPixels;
			// Drag limits: the full screen width, and the screen height minus 50 pixels.
			int maxBottom = dm.heightPixels-50;

			// ImageView
			adImageButton = new ImageButton(hostContext);
			adImageButton.setOffset(widthPx, heightPx);
			// Translucent fill that stays until applyBitmap replaces it with the banner.
			adImageButton.setBackgroundColor(Color.argb(80, 26, 37, 39));
			adImageButton.setOnTouchListener(new AdDragListener(this,maxRight,maxBottom));

			imageParams = new RelativeLayout.LayoutParams(widthPx,
					heightPx);
		
			imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			contentLayout.addView(adImageButton, imageParams);
			// contentLayout joins the root only when a screenshot exists; otherwise the root holds
			// just the close icon.
			rootLayout.addView(contentLayout, contentParams);

		}

		// 关闭按钮

		RelativeLayout closeLayout = new RelativeLayout(hostContext);

		int size = DensityUtil.dipToPx(hostContext, 27);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				size, size);
		IconView closeView = new IconView(hostContext,0);
		closeView.postInvalidate();
		closeView.setOnClickListener(new AdCloseListener(this));
		closeLayout.addView(closeView, closeParams);

		RelativeLayout.LayoutParams closeAdParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeAdParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rootLayout.addView(closeLayout, closeAdParams);
		((Activity) hostContext).addContentView(rootLayout, rootParams);

	}

	/**
	 * Reads the ad map into fields in a fixed order. A null map, a missing required entry or a bad
	 * number throws; the catch then reports error 2, sets failed and returns before any upload or
	 * request. "rankid" is always required. "click_ask_msg" is required when click_ask is nonzero,
	 * and "downcode_msg" and "downcode_msg_time" when downcode is positive. context must be an
	 * Activity, because the cast is used to read the display metrics.
	 */
	public void bindAdInfo(Context context, String type, int zone, HashMap info,
			String extra, String reserved, ADInfoInterface listener) {
		adParams = info;
		extraInfo = extra;
		adZone = zone;
		adListener = listener;
		adType = type;
		try {

			if (adParams.get("click_ask") != null) {
				clickAsk = Integer.parseInt(adParams.get("click_ask")
						.toString());
			}
			if (clickAsk != 0) {
				clickAskMsg = adParams.get("click_ask_msg").toString();
			}

			if (adParams.get("banner1") != null) {
				bannerUrl = adParams.get("banner1").toString();
			}

			if (adParams.get("zoneName") != null) {
				zoneName = adParams.get("zoneName").toString();
			}
			if (adParams.get("is_LBS") != null) {
				lbsEnabled = Integer.parseInt(adParams.get("is_LBS")
						.toString());
			}
			rankId = adParams.get("rankid").toString();
			if (adParams.get("downDM") != null)
				downloadMode = Integer.parseInt(adParams.get("downDM")
						.toString());
			if (adParams.get("downcode") != null)
				downloadCode = Integer.parseInt(adParams.get("downcode")
						.toString());
			if (adParams.get("htmlShow") != null)
				htmlShow = Integer.parseInt(adParams.get("htmlShow")
						.toString());
			if (adParams.get("clicklink_target") != null)
				clickTarget = Integer.parseInt(adParams
						.get("clicklink_target").toString());
			if (downloadCode > 0) {
				downloadMessage = adParams.get("downcode_msg").toString();
				downloadMessageTime = Integer.parseInt(adParams.get(
						"downcode_msg_time").toString());
			}
			if (adParams.get("downapp") != null)
				downloadApp = Integer.parseInt(adParams.get("downapp")
						.toString());
			if (adParams.get("clicklink_status") != null)
				clickStatus = Integer.parseInt(adParams.get("clicklink_status")
						.toString());
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			if (adParams.get("clicklink") != null)
				clickLink = adParams.get("clicklink").toString();
			// 按屏幕宽度等比缩放 banner 尺寸
			if (adParams.get("banner1_width") != null
					&& adParams.get("banner1_height") != null) {
				bannerWidth = Integer.parseInt(adParams.get("banner1_width")
						.toString());
				// The width becomes the screen width minus a margin: 270 dip in landscape, 20 dip
				// in portrait. The height keeps the ad's aspect ratio. For example, a 600x100
				// banner on a 1080-pixel-wide portrait screen at density 3 gets a 60 px margin,
				// width 1020 and height 100/600*1020 = 170.
				if (dm.heightPixels < dm.widthPixels) {
					bannerHeight = (int) (Integer
							.parseInt(adParams.get("banner1_height").toString())
							/ (float) bannerWidth * (dm.widthPixels - DensityUtil
							.dipToPx(context, 270)));
					bannerWidth = dm.widthPixels
							- DensityUtil.dipToPx(context, 270);
				} else {
					bannerHeight = (int) (Integer
							.parseInt(adParams.get("banner1_height").toString())
							/ (float) bannerWidth * (dm.widthPixels - DensityUtil
							.dipToPx(context, 20)));
					bannerWidth = dm.widthPixels - DensityUtil.dipToPx(context, 20);
				}
			}

			// The same scaling applies to the webview size, but only when both entries are
			// present.
			if (adParams.get("webview_w") != null) {
				if (adParams.get("webview_h") != null) {
					webviewWidth = Integer.parseInt(adParams.get("webview_w")
							.toString());
					if (dm.heightPixels < dm.widthPixels) {
						webviewHeight = (int) (Integer.parseInt(adParams
								.get("webview_h").toString())
								/ (float) webviewWidth * (dm.widthPixels - DensityUtil
								.dipToPx(context, 270)));
						webviewWidth = dm.widthPixels
								- DensityUtil.dipToPx(context, 270);
					} else {
						webviewHeight = (int) (Integer.parseInt(adParams
								.get("webview_h").toString())
								/ (float) webviewWidth * (dm.widthPixels - DensityUtil
								.dipToPx(context, 20)));
						webviewWidth = dm.widthPixels
								- DensityUtil.dipToPx(context, 20);
					}
				}
			}

			// adId is used in the impression report and in the location upload.
			if (adParams.get("ad_id") != null)
				adId = Integer.parseInt(adParams.get("ad_id").toString());
		} catch (Exception ex) {
			if (adListener != null) {
				adListener.onError(2);
			}
			failed = true;
			return;
		}
		// The location upload starts only when is_LBS parsed to exactly 1, and only after all
		// parsing succeeded.
		if (lbsEnabled == 1)
			AdManager.getInstance().uploadLocation(context, adId,
					new AdLbsCallback(this));

		requestAd(context);
	}

	/**
	 * Teardown happens in two stages. With an image button, the first call only empties
	 * contentLayout and leaves the screenshot background. A later call, once the button is null,
	 * empties the root layout and clears CytatroUtils.adPopupView. The root layout itself stays in
	 * the activity's content view.
	 */
	public void closeAd() {
		
		if (null != hideLayout) {
			if (hideLayout.isShown()) {
				hideLayout.setVisibility(View.GONE);
			}
		}
		
			if (adImageButton != null) {
				adImageButton.setBackgroundDrawable(null);
				adImageButton = null;
				// Only contentLayout is emptied here. The close icon lives in rootLayout and
				// stays, so a second tap reaches the else branch.
				contentLayout.removeAllViews();
			} else {
				
				if (rootLayout != null) {
					rootLayout.setBackgroundDrawable(null);
					rootLayout.removeAllViews();
					rootLayout = null;
				}
				
				if (CytatroUtils.adPopupView != null) {
					CytatroUtils.adPopupView = null;
				}
			}
	}

}
