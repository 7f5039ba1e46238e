/*
 * Close button handler for the reward popup: it hides any tip, dismisses the popup, then tells
 * achievementListener that the popup was closed.
 */
package cn.com.cytatro.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final PopShow rewardView;

    CloseClickListener(PopShow rewardView) {
        this.rewardView = rewardView;
    }

    @Override
    public void onClick(View view) {
        TipView.getInstance().hideTip();
        rewardView.dismiss();
        rewardView.achievementListener.onClosed();
    }
}
