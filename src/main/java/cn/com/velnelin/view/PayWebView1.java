/*
 * A pay screen with a title bar and back button on top, an 80dip list of pay channels on the left,
 * and a WebView to the right of the list. init takes the channel maps, sets payType from the first
 * one, builds the layout and fills the list with index 0 selected, so the list and the page start
 * on the same channel. buildUrl writes payType into the pay url's pay_type parameter before the
 * page loads. release clears the views, the dialogs, the shared CytatroUtils.payWebView1 reference
 * and the isLoading flag.
 */
package cn.com.velnelin.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.cytatro.interfaces.YeePayInterfaces;
import cn.com.cytatro.util.DensityUtil;
import cn.com.cytatro.util.CytatroUtils;
import cn.com.cytatro.view.LoadingOverlay2;

import java.util.ArrayList;
import java.util.HashMap;

public class PayWebView1 extends RelativeLayout {

	RelativeLayout titleBar;
	private Button backButton;
	WebView webView;
	private RelativeLayout webContainer;
	private RelativeLayout contentLayout;

	ListView listView;
	/**
	 * Channel maps: the first one's type gives the starting payType, and all of them go to the
	 * list adapter.
	 */
	ArrayList items;
	PayChannelAdapter adapter;
	/**
	 * The pay type that buildUrl writes into the url; init sets it from the first channel.
	 */
	int payType = 0;
	
	LoadingOverlay2 loadingView;
	
	private AlertDialog exitDialog;
	private AlertDialog errorDialog;
	
	YeePayInterfaces payInterfaces;
	
	private String payUrl;
	
	Context context;
	
	boolean isActive = false;

	/**
	 * Focusable in touch mode, so the view can receive onKeyDown for the back key; the other
	 * constructors match.
	 */
	public PayWebView1(Context context) {
		super(context);
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
	}

	public PayWebView1(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
	}

	public PayWebView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
	}

	/**
	 * The title bar gets id 1 and the list id 2. The web container's BELOW 1 and RIGHT_OF 2 rules
	 * put it under the bar and beside the list.
	 */
	private void buildLayout() {

		contentLayout = new RelativeLayout(context);
		contentLayout.setBackgroundColor(Color.WHITE);
		contentLayout.setOnTouchListener(new PayWebView1TouchListener(this));
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		titleBar = new RelativeLayout(context);
		titleBar.setId(1);
		// The title bar and the list share a translucent black, alpha 100 out of 255.
		titleBar.setBackgroundColor(Color.argb(100, 0, 0, 0));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				DensityUtil.dpToPx(context, 50));

		backButton = new Button(context);
		backButton.setText("返回");
		backButton.setTextSize(14);
		backButton.setOnClickListener(new PayWebView1ClickListener(this));
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(DensityUtil.dpToPx(context, 3));
		gd.setStroke(DensityUtil.dpToPx(context, 1),
				Color.parseColor("#969696"));
		gd.setColor(Color.parseColor("#E5E5E5"));
		backButton.setBackgroundDrawable(gd);

		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				DensityUtil.dpToPx(context, 34));
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeParams.leftMargin = DensityUtil.dpToPx(context, 5);

		titleBar.addView(backButton, closeParams);

		listView = new ListView(context);
		listView.setId(2);
		// No divider and a transparent selector leave the look of each row to the adapter's views.
		listView.setDivider(null);
		listView.setScrollingCacheEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setBackgroundColor(Color.argb(100, 0, 0, 0));
		listView.setOnItemClickListener(new PayWebView1ItemClickListener(this));

		// 80dip wide, running from under the title bar to the bottom.
		RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 80),
				ViewGroup.LayoutParams.FILL_PARENT);
		listViewParams.addRule(RelativeLayout.BELOW, 1);

		webContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams message2Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		message2Params.addRule(RelativeLayout.BELOW, 1);
		message2Params.addRule(RelativeLayout.RIGHT_OF, 2);

		webView = new WebView(context);

		// The web view takes focus just below, so while it holds focus, key presses reach this
		// listener first.
		webView.setOnKeyListener(new PayWebView1KeyListener(this));
		webView.requestFocusFromTouch();
		webView.requestFocus();
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		// Stops the web view from offering to remember passwords typed into the pay form.
		webView.getSettings().setSavePassword(false);
		// The url already carries the payType that init set before calling this method.
		webView.loadUrl(buildUrl());
		webView.setBackgroundColor(Color.WHITE);
		webView.setWebChromeClient(new PayWebView1ChromeClient(this));
		webView.setWebViewClient(new PayWebView1Client(this));

		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		
		webContainer.addView(webView, webParams);
		
		// The overlay covers the web container and is shown before the page loads.
		loadingView = new LoadingOverlay2(context, webContainer);
		loadingView.show();

		contentLayout.addView(titleBar, titleParams);
		contentLayout.addView(listView, listViewParams);
		contentLayout.addView(webContainer, message2Params);
		
		// Everything hangs under one content layer, so release can clear it in one step.
		addView(contentLayout, contentParams);
	}

	/**
	 * Built once in init. Touching outside does not close it, so a button has to be picked.
	 */
	private void buildExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("您是否要退出订单？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new PayWebView1CancelListener(this));
		builder.setNegativeButton("取消", new PayWebView1DismissListener(this));
		exitDialog = builder.create();
		exitDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Replaces the adapter on each call. Without items, the list keeps whatever adapter it had.
	 */
	public void refreshList() {

		if (items != null) {
			adapter = new PayChannelAdapter(context, items);
			// Index 0 matches the payType that init takes from the first item.
			adapter.setSelectedIndex(0);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Each call builds a new dialog and stores it in errorDialog, where release can find it to
	 * dismiss.
	 */
	protected void showError(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new PayWebView1OkListener(this));
		errorDialog = builder.create();
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.show();
	}

	/**
	 * items must hold at least one map with an Integer under "type", or the get or the cast
	 * throws. payType is set before buildLayout because buildUrl reads it, and refreshList runs
	 * last because it needs the list view. The context used is the one given to the constructor.
	 */
	public void init(ArrayList items, String payUrl,
			YeePayInterfaces payInterfaces) {
		this.items = items;
		this.payInterfaces = payInterfaces;
		this.payUrl = payUrl;

		buildExitDialog();
		payType = (Integer) ((HashMap) items.get(0)).get("type");
		buildLayout();
		refreshList();
	}

	// Inserts the selected pay type right after "pay_type=" in the pay url; a url without it stays
	public String buildUrl() {
		StringBuffer valuesBuffer = null;
		if (payUrl != null) {
			valuesBuffer = new StringBuffer();
			// A limit of 2 splits only at the first "pay_type=": "p?pay_type=&n=1" with payType 3
			// gives "p?" and "&n=1", then "p?pay_type=3&n=1". A url without the marker yields one
			// part and comes back unchanged.
			String[] split = payUrl.split("pay_type=", 2);
			valuesBuffer.append(split[0]);
			if (split.length > 1) {
				valuesBuffer.append("pay_type=");
				valuesBuffer.append(payType);
				valuesBuffer.append(split[1]);
			}
		}
		return valuesBuffer.toString();
	}

    /**
     * Skips the call while the dialog is already on screen, and does nothing once release has
     * nulled it.
     */
    public void showExitDialog() {
	    if (exitDialog != null && !exitDialog.isShowing()) {
	    	exitDialog.show();
        }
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
		
		// Clears the shared static reference and resets isLoading, and drops focus and key
		// handling on that instance.
		if (CytatroUtils.payWebView1 != null) {
			CytatroUtils.isLoading = false;
			CytatroUtils.payWebView1.setFocusable(false);
			CytatroUtils.payWebView1.removeAllViews();
			CytatroUtils.payWebView1.setOnKeyListener(null);
			CytatroUtils.payWebView1 = null;
		}
	}
	
	/**
	 * Back is consumed and opens the exit dialog; any other key returns false without calling the
	 * superclass handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    Log.d("test", "keyDown");
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	            showExitDialog();
	            return true;
	    }
	    return false;
	}
}
