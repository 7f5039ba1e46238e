/*
 * Click handler for the drawn close icon: it redraws the icon, releases the ad, and then tells the
 * achievement listener, if any, that the ad was closed.
 */
package cn.com.cytatro.view;

import android.view.View;

import cn.com.cytatro.util.IconView;

class CloseRefreshListener implements View.OnClickListener {

    final AdWebView owner;

    CloseRefreshListener(AdWebView adwebview, IconView iconview) {
        owner = adwebview;
        closeView = iconview;
    }

    @Override
    public void onClick(View view) {
        closeView.postInvalidate();
        // Release runs before onClosed, so the listener is notified after the views are gone.
        owner.release();
        if (owner.achievementListener != null) {
            owner.achievementListener.onClosed();
        }
    }

    private final IconView closeView;
}
