package cn.com.cytatro.view;

import android.view.View;

class CloseClickListener3 implements View.OnClickListener {

    final AdWebView owner;

    CloseClickListener3(AdWebView adwebview) {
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
