/*
 * Runs the same close steps as the plain close handler, but first asks the given IconView to
 * redraw.
 */
package cn.com.cytatro.view;

import android.view.View;

import cn.com.cytatro.util.IconView;

class CloseWithRedrawListener implements View.OnClickListener {

	final PopShow rewardView;
    private final IconView canvas;

    CloseWithRedrawListener(PopShow rewardView, IconView canvas) {
		this.rewardView = rewardView;
        this.canvas = canvas;
    }

    @Override
    public void onClick(View view) {
    	// postInvalidate queues the redraw, so it can be called from any thread.
    	canvas.postInvalidate();        
        TipView.getInstance().hideTip();
		rewardView.dismiss();
		rewardView.achievementListener.onClosed();
	}
}
