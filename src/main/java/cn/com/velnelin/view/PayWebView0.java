/*
 * A focusable RelativeLayout that shows a pay page in a WebView under a title bar with a back
 * button. init stores the url and payInterfaces, builds the exit dialog, then builds the layout,
 * which starts loading the page and shows a loading overlay over it. The back key opens the exit
 * dialog. Dialog buttons, touches, key presses and web events go to helper classes that receive
 * this view. release tears down the views and dialogs and clears the shared
 * CytatroUtils.payWebView0 reference and the isShowingAd flag.
 */
package cn.com.velnelin.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.com.cytatro.interfaces.YeePayInterfaces;
import cn.com.cytatro.util.DensityUtil;
import cn.com.cytatro.util.CytatroUtils;
import cn.com.cytatro.view.LoadingOverlay2;

public class PayWebView0 extends RelativeLayout {

    private RelativeLayout titleBar;
    private Button backButton;
    private WebView webView;
    private RelativeLayout webContainer;
    private RelativeLayout contentLayout;

    /**
     * Created over the web container in buildLayout and shown at once; package-private.
     */
    LoadingOverlay2 loadingView;

    private AlertDialog exitDialog;
    private AlertDialog errorDialog;

    /**
     * Only stored in this class; package-private like context.
     */
    YeePayInterfaces payInterfaces;

    private String payUrl;

    Context context;

    boolean isActive = false;

    /**
     * Focusable in touch mode, so the view can take focus and receive onKeyDown for the back key;
     * the other two constructors do the same.
     */
    public PayWebView0(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public PayWebView0(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public PayWebView0(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Reads context and payUrl, so it runs only from init, after both are stored.
     */
    private void buildLayout() {

        contentLayout = new RelativeLayout(context);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        // The touch listener sits on the full-screen content layer, whose background here is
        // transparent.
        contentLayout.setOnTouchListener(new PayWebView0TouchListener(this));
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);

        titleBar = new RelativeLayout(context);
        // The BELOW rules on the web container refer to this id 1.
        titleBar.setId(1);
        titleBar.setBackgroundColor(Color.GRAY);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                DensityUtil.dipToPx(context, 50));

        backButton = new Button(context);
        backButton.setText("返回");
        backButton.setTextSize(14);
        backButton.setOnClickListener(new PayWebView0ClickListener(this));
        GradientDrawable gd = new GradientDrawable();
        // Back button background: 3dp rounded corners, a 1dp grey border and a light grey fill.
        gd.setCornerRadius(DensityUtil.dpToPx(context, 3));
        gd.setStroke(DensityUtil.dpToPx(context, 1),
                Color.parseColor("#969696"));
        gd.setColor(Color.parseColor("#E5E5E5"));
        backButton.setBackgroundDrawable(gd);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dpToPx(context, 34));
        // Centred vertically in the 50dip bar, 5dp from the left edge.
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParams.leftMargin = DensityUtil.dpToPx(context, 5);

        titleBar.addView(backButton, closeParams);

        webContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams message2Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // Places the web container under the title bar, filling the rest of the layout.
        message2Params.addRule(RelativeLayout.BELOW, 1);
        message2Params.addRule(RelativeLayout.RIGHT_OF, 2);

        webView = new WebView(context);

        // The web view requests focus just below, so while it holds focus, key presses reach this
        // listener first.
        webView.setOnKeyListener(new PayWebView0KeyListener(this));
        webView.requestFocusFromTouch();
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Stops the web view from offering to remember passwords typed into the pay form.
        webView.getSettings().setSavePassword(false);
        webView.loadUrl(payUrl);
        // The web view fills its container.
        webView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        webView.setBackgroundColor(Color.WHITE);
        webView.setWebChromeClient(new PayWebView0ChromeClient(this));
        webView.setWebViewClient(new PayWebView0Client(this));

        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        webParams.addRule(RelativeLayout.BELOW, 1);

        webContainer.addView(webView, webParams);

        // The overlay appears right away, before the page reports any progress.
        loadingView = new LoadingOverlay2(context, webContainer);
        loadingView.show();

        contentLayout.addView(titleBar, titleParams);
        contentLayout.addView(webContainer, message2Params);

        // Every child hangs under one content layer, so release can clear them in one step.
        addView(contentLayout, contentParams);
    }

    /**
     * Built once in init and reused. Touching outside does not close it, so a button has to be
     * picked.
     */
    private void buildExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您是否要退出订单？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new PayWebView0CancelListener(this));
        builder.setNegativeButton("取消", new PayWebView0DismissListener(this));
        exitDialog = builder.create();
        exitDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing before init or after release, because exitDialog is null then.
     */
    public void showExitDialog() {
        if (exitDialog != null) {
            exitDialog.show();
        }
    }

    /**
     * Stores the arguments before building, since both builders read context and buildLayout reads
     * payUrl.
     */
    public void init(Context context, String url,
                     YeePayInterfaces payInterfaces) {
        this.context = context;
        this.payUrl = url;
        this.payInterfaces = payInterfaces;

        buildExitDialog();
        buildLayout();
    }

    /**
     * Each call builds a new dialog and stores it in errorDialog, where release can find it to
     * dismiss.
     */
    protected void showError(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new PayWebView0OkListener(this));
        errorDialog = builder.create();
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.show();
    }

    /**
     * The contentLayout check makes a second call skip the web view teardown. The dialogs are
     * dismissed and nulled, so later showExitDialog calls do nothing.
     */
    public void release() {
        isActive = false;
        if (contentLayout != null) {
            contentLayout.setBackgroundDrawable(null);
            contentLayout.removeAllViews();
            contentLayout = null;
            webView.stopLoading();
            webView.destroy();
        }

        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }

        // Clears the shared static reference and resets isShowingAd. It also drops focus and key
        // handling on that instance, so it no longer reacts to the back key.
        if (CytatroUtils.payWebView0 != null) {
            CytatroUtils.isShowingAd = false;
            CytatroUtils.payWebView0.setFocusable(false);
            CytatroUtils.payWebView0.removeAllViews();
            CytatroUtils.payWebView0.setOnKeyListener(null);
            CytatroUtils.payWebView0 = null;
        }

    }

    /**
     * Back is consumed and opens the exit dialog; other keys return false without calling the
     * superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                return true;
            default:
                break;
        }
        return false;
    }
}
