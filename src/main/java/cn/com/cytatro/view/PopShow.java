/*
 * Builds and shows a banner-ad popup from a HashMap of ad fields. setup parses the fields, sizes
 * the banner to the screen or container, builds the view tree and starts loading the banner image.
 * Load callbacks post to PopShowHandler, which fills in the views. Click listeners call
 * startDownload, openClickLink and showPopup, each guarded by a shared busy flag. Call setup
 * through one of the init methods, then show; dismiss empties the views. If parsing fails,
 * hasError is set and no views are built.
 */
package cn.com.cytatro.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import java.net.URLEncoder;
import java.util.HashMap;

public class PopShow
{
  private static String logTag = "CytaTroPopShow";
  
  LinearLayout rootLayout;
  LinearLayout contentLayout;
  /**
   * Seconds before auto-dismiss after a successful load. 0 disables it, and the callbacks raise
   * values below 7 to 7 seconds.
   */
  int showDuration;
  ImageView bannerImage;
  FrameLayout showIconLayout;
  TextView emptyText;
  String adPosition;
  Animation showAnimation;
  ADInfoInterface adListener;
  String zoneName;
  String bannerUrl;
  int clickAsk;
  AchievementInterface achievementListener;
  ConfirmDialogView confirmDialog;
  private WebAdPopup webPopup;
  /**
   * Optional host view. When it is set, the popup goes inside it and stays hidden until the banner
   * loads. When it is null, the root is added directly to the Activity content.
   */
  FrameLayout container;
  ProgressBar progressBar;
  TextView distanceText;
  Context context;
  private HashMap adData;
  int adId;
  /**
   * Above 0, a click starts a code download.
   */
  int downcode;
  String downloadMsg;
  private int downloadMsgTime;
  /**
   * Close image size in pixels, 30 times the device density, so 90 at density 3.0.
   */
  int closeSize;
  private String clickLinkUrl;
  private int clickTarget;
  private int isLbs;
  /**
   * Above 0, a click opens the click link; a clickLinkStatus of 1 makes a click show the popup.
   */
  int downApp;
  private String extraData;
  private int bannerWidth;
  /**
   * Display height in pixels after setup scales the source height by the display width.
   */
  int bannerHeight;
  private AlertDialog alertDialog;
  static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
  private boolean animateOnShow = false;
  boolean adLoaded = false;
  int clickLinkStatus = 0;
  public boolean hasError = false;
  AnimationDrawable animationDrawable = null;
  String clickAskMsg = "";
  String downloadCode = "";
  String rewardText = "奖励盒";
  /**
   * Busy flags: each is set when its action starts and cleared when the action finishes or fails.
   */
  boolean downloading = false;
  boolean openingLink = false;
  boolean popupShowing = false;
  
  private boolean achievementEnabled = false;
  Bitmap bannerBitmap = null;
  boolean achievementGiven = false;
  
  /**
   * Built with no Looper argument, so it runs on the thread that constructs this PopShow; every
   * callback posts here.
   */
  Handler handler = new PopShowHandler(this);
  
  /**
   * A banner URL ending in "gif", in any letter case, goes to the animated loader; anything else
   * goes to the bitmap loader. Both loaders receive the whole ad map.
   */
  private void loadBanner(final Context context)
  {
    if (bannerUrl.toLowerCase().endsWith("gif"))
    {
      AdManager.getInstance().loadGifBanner(this.context, adData, new GifLoadCallback(this));
    } else
      AdManager.getInstance().loadBanner(this.context, adData, new BitmapLoadCallback(this));
  }
  
  /**
   * Slides the view down off screen over one second, with accelerating speed. This happens only
   * once a static bitmap has loaded. The start offset depends on the view's top edge: a top at or
   * above 0 stays as is. A top in the lower half of a 1920-pixel screen, such as 1200, starts at
   * 1200 minus bannerHeight. A top of 400 starts at 0.
   */
  private void slideOutView(final View slideView) {
    if (bannerBitmap != null) {
      int p2 = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
      int p1 = slideView.getTop();
      int moveFrom;
      if (p1 <= 0) {
        moveFrom = p1;
      }
      else if (p1 > p2 / 2) {
        moveFrom = p1 - bannerHeight;
      }
      else
      {
        moveFrom = 0;
      }
      System.out.println("p1 = " + p1);
      System.out.println("moveFrom = " + moveFrom);
      System.out.println("p2 = " + p2);
      TranslateAnimation slideAnimation = new TranslateAnimation(0.0F, 0.0F, moveFrom, p2);
      
      slideAnimation.setInterpolator(new AccelerateInterpolator(2.0F));
      slideAnimation.setDuration(1000L);
      // The listener receives the view and the screen height so it can act when the slide ends.
      slideAnimation.setAnimationListener(new BonusAnimationListener(this, slideView, p2));
      
      slideView.startAnimation(slideAnimation);
    }
  }
  
  /**
   * Builds the tree under rootLayout: contentLayout holds a banner frame. The frame stacks a
   * centered column (progress bar, banner, empty text), the close row on top and, at the bottom,
   * the distance text and show icon. It needs rootLayout, context, adData and the banner size from
   * setup.
   */
  @SuppressWarnings("deprecation")
private void buildLayout()
  {
    rootLayout.setOrientation(LinearLayout.VERTICAL);
    
    contentLayout = new LinearLayout(context);
    if (container != null) {
      // Inside a container the content stays hidden until the handler reveals it on load.
      contentLayout.setVisibility(View.GONE);
    }
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(bannerWidth, bannerHeight);
    
    contentLayout.setLayoutParams(layoutParams);
    contentLayout.setGravity(Gravity.CENTER);
    
    progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmallInverse);
    // The ratio uses float division and is capped at 0.5. A 100x600 source gives about 0.167, so
    // the spinner is about 33dp square. A 400x600 source is capped to 0.5, giving 100dp.
    float scale = (float) Integer.parseInt(adData.get("banner1_height").toString()) / Integer.parseInt(adData.get("banner1_width").toString());
    if (scale > 0.5D) {
      scale = 0.5F;
    }
    ViewGroup.LayoutParams progressParams = new ViewGroup.LayoutParams((int)(scale * DensityUtil.dipToPx(context, 200.0F)), (int)(scale * DensityUtil.dipToPx(context, 200.0F)));
    progressBar.setLayoutParams(progressParams);
    progressBar.setVisibility(View.VISIBLE);
    
    bannerImage = new ImageView(context);
    
    ViewGroup.LayoutParams bannerLayoutParams = new ViewGroup.LayoutParams(bannerWidth, bannerHeight);
    
    bannerImage.setLayoutParams(bannerLayoutParams);
    

    bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
    bannerImage.setVisibility(View.GONE);
    
    emptyText = new TextView(context);
    ViewGroup.LayoutParams emptyLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    
    emptyText.setLayoutParams(emptyLayoutParams);
    emptyText.setText("暂无广告信息");
    emptyText.setTextColor(Color.WHITE);
    emptyText.setVisibility(View.GONE);
    
    LinearLayout titleLayout = new LinearLayout(context);
    titleLayout.setOrientation(LinearLayout.HORIZONTAL);
    ViewGroup.LayoutParams titleLayoutParams = new ViewGroup.LayoutParams(bannerWidth, -2);
    titleLayout.setLayoutParams(titleLayoutParams);
    titleLayout.setGravity(CytatroUtils.closeGravity);
    FrameLayout closeLayout = new FrameLayout(context);
    FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(DensityUtil.dipToPx(context, 27.0F), DensityUtil.dipToPx(context, 27.0F));
    closeLayoutParams.gravity = Gravity.RIGHT;
    // drawIcons chooses between drawn IconViews and images decoded from the asset files.
    if (CytatroUtils.drawIcons) {
      FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      iconParams.gravity = Gravity.RIGHT;
      
      IconView view = new IconView(context, 0);
      view.postInvalidate();
      view.setOnClickListener(new CloseWithRedrawListener(this, view));
      closeLayout.addView(view, iconParams);
      titleLayout.addView(closeLayout, closeLayoutParams);
    } else {
      ImageView closeImg = new ImageView(context);
      // If the asset cannot be opened, the close image stays blank but keeps its size and click
      // listener.
      try {
        InputStream in = context.getAssets().open("cytatro_close.png");
        closeImg.setImageBitmap(BitmapFactory.decodeStream(in));
        in.close();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      System.out.println("close_size=" + closeSize);
      ViewGroup.LayoutParams closeImgParams = new ViewGroup.LayoutParams(closeSize, closeSize);
      closeImg.setLayoutParams(closeImgParams);
      closeImg.setVisibility(View.VISIBLE);
      closeImg.setOnClickListener(new CloseClickListener(this));
      closeLayout.addView(closeImg);
      titleLayout.addView(closeLayout);
    }
    
    FrameLayout bannerFrameLayout = new FrameLayout(context);
    ViewGroup.LayoutParams bannerFrameParams = new ViewGroup.LayoutParams(bannerWidth, bannerHeight);
    bannerFrameLayout.setLayoutParams(bannerFrameParams);
    
    LinearLayout imageParentLayout = new LinearLayout(context);
    imageParentLayout.setOrientation(LinearLayout.VERTICAL);
    ViewGroup.LayoutParams imageParentParams = new ViewGroup.LayoutParams(bannerWidth, bannerHeight);
    imageParentLayout.setLayoutParams(imageParentParams);
    imageParentLayout.setGravity(Gravity.CENTER);
    imageParentLayout.addView(progressBar);
    imageParentLayout.addView(bannerImage);
    imageParentLayout.addView(emptyText);
    bannerFrameLayout.addView(imageParentLayout);
    bannerFrameLayout.addView(titleLayout);
    
    LinearLayout iconLayout = new LinearLayout(context);
    iconLayout.setOrientation(LinearLayout.HORIZONTAL);
    FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(bannerWidth, -2);
    iconLayoutParams.gravity = Gravity.BOTTOM;
    iconLayout.setLayoutParams(iconLayoutParams);
    iconLayout.setGravity(Gravity.RIGHT);
    // 距离提示，定位结果返回后显示
    distanceText = new TextView(context);
    distanceText.setVisibility(View.GONE);
    iconLayout.addView(distanceText);
    showIconLayout = new FrameLayout(context);
    FrameLayout.LayoutParams showIconLayoutParams = new FrameLayout.LayoutParams(DensityUtil.dipToPx(context, 80.0F), DensityUtil.dipToPx(context, 30.0F));
    showIconLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

    if (CytatroUtils.drawIcons) {
      FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      iconParams.gravity = Gravity.RIGHT;
      
      IconView view = new IconView(context, 1);
      view.postInvalidate();
      view.setOnClickListener(new RedrawClickListener(this, view));
      showIconLayout.addView(view, iconParams);
      // The show icon starts hidden. Message 201 shows it and message 4 hides it.
      showIconLayout.setVisibility(View.GONE);
      iconLayout.addView(showIconLayout, showIconLayoutParams);
    } else {
      ImageView showIconImg = new ImageView(context);
      // The width is closeSize and the height keeps the asset's aspect ratio. With closeSize 90
      // and a 200x100 image, the icon is 90x45. If the asset fails to open, the icon stays a
      // closeSize square.
      int width = closeSize;
      int height = closeSize;
      try {
        InputStream in = context.getAssets().open("cytatro_show_icon.png");
        Bitmap main_pic = BitmapFactory.decodeStream(in);
        in.close();
        width = closeSize;
        float ratio = (float) main_pic.getHeight() / main_pic.getWidth();
        height = (int)(closeSize * ratio);
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      ViewGroup.LayoutParams showIconImgParams = new ViewGroup.LayoutParams(width, height);
      showIconImg.setLayoutParams(showIconImgParams);
      showIconImg.setScaleType(ImageView.ScaleType.FIT_XY);
      // The asset is opened again to decode the bitmap that is displayed.
      try {
        InputStream in = context.getAssets().open("cytatro_show_icon.png");
        showIconImg.setImageBitmap(BitmapFactory.decodeStream(in));
        in.close();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      showIconLayout.addView(showIconImg);
      showIconLayout.setVisibility(View.GONE);
      iconLayout.addView(showIconLayout);
    }
    
    bannerFrameLayout.addView(iconLayout);
    
    contentLayout.addView(bannerFrameLayout);
    
    rootLayout.addView(contentLayout);
    
    // Loading starts last, so every view the handler touches already exists.
    loadBanner(context);
  }
  
  /**
   * Marks a download in progress. If the cache holds a count above 0 for the encoded downcode_url,
   * it shows a do-not-repeat tip and clears the flag. Otherwise it requests the download and shows
   * a waiting tip; handler message 101 clears the flag later.
   */
  final void startDownload()
  {
    downloading = true;
    // The URL-encoded address is the cache key checked below.
    String downcode_url = URLEncoder.encode(adData.get("downcode_url").toString());
    // The code field is optional; without it downloadCode keeps its previous value.
    if (adData.get("code") != null) {
      downloadCode = URLEncoder.encode(adData.get("code").toString());
    }
    if (AdManager.getInstance().cache.containsKey(downcode_url)) {
      int count = ((Integer)AdManager.getInstance().cache.get(downcode_url)).intValue();
      if (count > 0) {
        TipView.getInstance().showTipTimed(context, downloadMsg + ",请勿重复下载", 3000);
        downloading = false;
      }
    } else {
      AdManager.getInstance().downloadAd(context, adData, 2, adPosition, new AdBitmapCallback(this));
      TipView.getInstance().showTipTimed(context, "正在玩命获取您的奖励中...", 3000);
    }
    // In achievement mode the popup slides away after every call, whichever branch ran.
    if (achievementEnabled) {
      // without a container the root, added to the activity, slides
      slideOutView(container != null ? container : rootLayout);
    }
  }
  
  /**
   * A clickTarget of 0 downloads the APK through ApkDownloadCallback. Any other value opens
   * clickLinkUrl in a viewer. In that case openingLink is cleared whether the activity starts or
   * the call throws.
   */
  final void openClickLink() {
    openingLink = true;
    if (clickTarget == 0) {
      AdManager.getInstance().downloadApk(context, adData, new ApkDownloadCallback(this));
    } else {
      String finalUrl = clickLinkUrl;
      if (!finalUrl.startsWith("http")) {
        finalUrl = "http://" + finalUrl;
      }
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
        context.startActivity(intent);
        openingLink = false;
      } catch (Exception e) {
        e.printStackTrace();
        openingLink = false;
      }
    }
  }
  
  /**
   * A clickTarget of 0 opens a WebAdPopup and closes it at once if it reports an error. Any other
   * value opens the link the same way openClickLink does. popupShowing is cleared before the
   * method returns, so it only blocks re-entry during the call.
   */
  final void showPopup() {
    popupShowing = true;
    if (clickTarget == 0) {
      AdManager.getInstance().clearViews();
      webPopup = new WebAdPopup(context, zoneName, adData, adListener);
      if (!webPopup.hasError) {
        webPopup.show();
      } else {
        webPopup.close();
      }
      popupShowing = false;
    } else {
      String finalUrl = clickLinkUrl;
      if (!finalUrl.startsWith("http")) {
        finalUrl = "http://" + finalUrl;
      }
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
        context.startActivity(intent);
        popupShowing = false;
      } catch (Exception e) {
        e.printStackTrace();
        popupShowing = false;
      }
    }
  }
  
  /**
   * Needs a successful setup. Inside a container, the root is added while still hidden, and the
   * entry animation is prepared for the handler to play on load. Otherwise the root is centered
   * over the Activity content, 10 pixels larger than the banner on each axis to hold its 5-pixel
   * padding.
   */
  public void show()
  {
    if (container != null) {
      container.addView(rootLayout);
      if (CytatroUtils.animationType != 0) {
        showAnimation = CytatroUtils.createAnimation(CytatroUtils.animationType);
      }
    } else {
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bannerWidth + 10, bannerHeight + 10);
      
      layoutParams.gravity = Gravity.CENTER;
      
      ((Activity)context).addContentView(rootLayout, layoutParams);
    }
  }
  
  /**
   * The container is stored and hidden before setup, because setup and buildLayout read it for
   * sizing and visibility.
   */
  public void initWithListener(Context context, FrameLayout container, String adPosition, int showDuration, HashMap hashMap, String extraData, ADInfoInterface adInfoListener)
  {
    this.container = container;
    if (container != null) {
      container.setVisibility(View.GONE);
    }
    setup(context, adPosition, showDuration, hashMap, extraData, adInfoListener);
  }
  
  /**
   * Same as initWithListener, and also turns on achievement mode: it stores the listener, replaces
   * the reward text unless null, and lets startDownload slide the popup away.
   */
  public void initWithAchievement(Context context, FrameLayout container, String adPosition, int showDuration, HashMap hashMap, String extraData, String rewardText, ADInfoInterface adInfoListener, AchievementInterface achievementListener)
  {
    System.out.println("hashMap=" + hashMap);

    this.container = container;
    this.achievementListener = achievementListener;
    
    if (rewardText != null) {
      this.rewardText = rewardText;
    }
    
    achievementEnabled = true;
    if (container != null) {
      container.setVisibility(View.GONE);
    }
    setup(context, adPosition, showDuration, hashMap, extraData, adInfoListener);
  }
  
  /**
   * Parses the ad fields. A missing key or non-numeric value throws into the catch block, which
   * reports error 2, sets hasError and returns before any view is built. click_ask_msg,
   * downcode_msg and downcode_msg_time are read only when their flags are nonzero.
   */
  @SuppressWarnings("deprecation")
public void setup(Context context, String adPosition, int showDuration, HashMap hash, String extraData, ADInfoInterface adInfoListener)
  {
    adData = hash;
    this.extraData = extraData;
    System.out.println("hash=" + hash.toString());
    this.showDuration = showDuration;
    adListener = adInfoListener;
    this.adPosition = adPosition;
    this.context = context;
    try
    {
      clickAsk = Integer.parseInt(hash.get("click_ask").toString());
      if (clickAsk != 0) {
        clickAskMsg = hash.get("click_ask_msg").toString();
      }
      bannerUrl = hash.get("banner1").toString();
      zoneName = hash.get("zoneName").toString();
      isLbs = Integer.parseInt(hash.get("is_LBS").toString());
      downcode = Integer.parseInt(hash.get("downcode").toString());
      clickTarget = Integer.parseInt(hash.get("clicklink_target").toString());
      if (downcode > 0) {
        downloadMsg = hash.get("downcode_msg").toString();
        downloadMsgTime = Integer.parseInt(hash.get("downcode_msg_time").toString());
      }
      downApp = Integer.parseInt(hash.get("downapp").toString());
      clickLinkStatus = Integer.parseInt(hash.get("clicklink_status").toString());
      DisplayMetrics displayMetrics = new DisplayMetrics();
      // The context must be an Activity; any other context throws here and counts as a parse
      // failure.
      WindowManager windowManager = ((Activity)context).getWindowManager();
      windowManager.getDefaultDisplay().getMetrics(displayMetrics);
      clickLinkUrl = hash.get("clicklink").toString();
      bannerWidth = Integer.parseInt(hash.get("banner1_width").toString());
      System.out.println("====1:" + (displayMetrics.widthPixels - DensityUtil.dipToPx(context, 20.0F)));
      // The banner fills the screen width minus 270dp in landscape and minus 20dp in portrait,
      // keeping the source aspect. Example: portrait width 1080 at density 3 gives 1080 minus 60,
      // so width 1020. A 600x100 source then gives height 100/600 times 1020, which is 170.
      if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
        bannerHeight = ((int)((float) Integer.parseInt(hash.get("banner1_height").toString()) / bannerWidth * (displayMetrics.widthPixels - DensityUtil.dipToPx(context, 270.0F))));

        bannerWidth = (displayMetrics.widthPixels - DensityUtil.dipToPx(context, 270.0F));
      } else {
        bannerHeight = ((int)((float) Integer.parseInt(hash.get("banner1_height").toString()) / bannerWidth * (displayMetrics.widthPixels - DensityUtil.dipToPx(context, 20.0F))));

        bannerWidth = (displayMetrics.widthPixels - DensityUtil.dipToPx(context, 20.0F));
      }
      System.out.println("====2:" + bannerWidth + ":" + bannerHeight);
      // A container that is already measured overrides the size. Its own width is used, or screen
      // width minus 10 when the container is at least as wide as the screen. A width of 0, not yet
      // laid out, keeps the screen-based size.
      if (container != null) {
        int w = Integer.parseInt(hash.get("banner1_width").toString());
        float h = (float) (Integer.parseInt(hash.get("banner1_height").toString()) * 1.0D / (w * 1.0D));
        if (container.getWidth() > 0)
          if (container.getWidth() >= displayMetrics.widthPixels) {
            bannerWidth = (displayMetrics.widthPixels - 10);
            bannerHeight = ((int)(h * bannerWidth));
          } else {
            bannerWidth = container.getWidth();
            bannerHeight = ((int)(h * bannerWidth));
          }
      }
      // adId is read last, so a missing ad_id still fails the whole setup.
      adId = Integer.parseInt(hash.get("ad_id").toString());
    }
    catch (Exception e) {
      if (adInfoListener != null) {
        adInfoListener.onError(2);
      }
      hasError = true;
      return;
    }
    
    // Reached only after parsing succeeds; closeSize is used by buildLayout.
    closeSize = ((int)(30.0F * DeviceInfo.getInstance().getDensity()));
    // The distance text stays hidden unless a message 100 later reports a result.
    if (isLbs == 1) {
      AdManager.getInstance().uploadLocation(context, adId, new LbsResultRelay(this));
    }
    
    rootLayout = new LinearLayout(context);
    

    buildLayout();
    
    // This 5-pixel padding is why show adds 10 to each dimension.
    rootLayout.setPadding(5, 5, 5, 5);
  }
  
  /**
   * Hides the tip and turns off achievement mode so a later download does not slide. It stops any
   * animation, then empties and drops rootLayout; the emptied root stays attached to its parent. A
   * second call finds rootLayout null and skips the teardown.
   */
  public void dismiss() {
    TipView.getInstance().hideTip();
    achievementEnabled = false;
    if (animationDrawable != null) {
      animationDrawable.stop();
    }
    if (rootLayout != null) {
      rootLayout.setBackgroundDrawable(null);
      rootLayout.removeAllViews();
      rootLayout = null;
    }
    if (alertDialog != null) {
      alertDialog = null;
    }
  }
}
