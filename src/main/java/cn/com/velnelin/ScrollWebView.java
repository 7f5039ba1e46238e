/*
 * A WebView that reports each scroll change to one ScrollListener, after the WebView's own
 * handling.
 */
package cn.com.velnelin;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {
	/**
	 * 详情页滚动的回调.
	 */
	public interface ScrollListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	public ScrollListener scrollListener;

	public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollWebView(Context context) {
		super(context);
	}
	
	public void setScrollListener(ScrollListener sl) {
		this.scrollListener = sl;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Called with no null check, so setScrollListener must run before the view first scrolls.
		this.scrollListener.onScrollChanged(l, t, oldl, oldt);
	}

}
