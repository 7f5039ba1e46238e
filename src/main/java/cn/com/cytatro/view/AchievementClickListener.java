/*
 * Click handler on an ad's root layout that reports an achievement to the owner's achievement
 * listener.
 */
package cn.com.cytatro.view;

import android.view.View;

class AchievementClickListener implements View.OnClickListener {

    final AdWebView owner;

    AchievementClickListener(AdWebView adwebview) {
        owner = adwebview;
    }

    @Override
    public void onClick(View view) {
        if (owner.achievementListener != null && !owner.achieved) {
            // Set before the callback, and never reset, so each AdWebView reports at most one
            // achievement, even if the callback itself triggers another click.
            owner.achieved = true;
            owner.achievementListener.onGetAchievement();
        }
    }
}
