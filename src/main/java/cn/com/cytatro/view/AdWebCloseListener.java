/*
 * Close button of AdWebView: it releases the view first, then tells the achievement listener, if
 * one is set, that it closed.
 */
package cn.com.cytatro.view;

import android.view.View;

class AdWebCloseListener implements View.OnClickListener {

    final AdWebView owner;

    AdWebCloseListener(AdWebView adwebview) {
        owner = adwebview;
    }

    @Override
    public void onClick(View view) {
        owner.release();
        if (owner.achievementListener != null) {
            owner.achievementListener.onClosed();
        }
    }
}
