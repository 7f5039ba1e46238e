/*
 * Click handler that redraws the given IconView and dismisses the reward popup; unlike the close
 * handlers, it neither hides the tip nor calls achievementListener.
 */
package cn.com.cytatro.view;

import android.view.View;

import cn.com.cytatro.util.IconView;

class RedrawClickListener implements View.OnClickListener {

	final PopShow rewardView;
    private final IconView canvas;

    RedrawClickListener(PopShow rewardView, IconView canvas) {
		this.rewardView = rewardView;
        this.canvas = canvas;
    }

    @Override
    public void onClick(View view) {
    	canvas.postInvalidate();        
		rewardView.dismiss();
	}
}
