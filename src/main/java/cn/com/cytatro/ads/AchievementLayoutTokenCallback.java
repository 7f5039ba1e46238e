/*
 * Handles the reply to a token request. It stores the token, its ttl and the local receipt time on
 * the AdManager. It then resumes pullAchievementWithLayout with the context, layout, placement
 * map, source and both callbacks captured at construction.
 */
package cn.com.cytatro.ads;

import android.content.Context;
import android.widget.FrameLayout;

import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.interfaces.AchievementInterface;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class AchievementLayoutTokenCallback implements app.remote.ActionCallback {

	private final Context context;
	private final FrameLayout layout;
	private final Map placementMap;
	private final String source;
	private final ADInfoInterface adCallback;
	private final AchievementInterface achievementCallback;
	final AdManager adManager;

	AchievementLayoutTokenCallback(AdManager adManager, Context context, FrameLayout layout,
			Map placementMap, String source, ADInfoInterface adCallback,
			AchievementInterface achievementCallback) {
		this.adManager = adManager;
		this.context = context;
		this.layout = layout;
		this.placementMap = placementMap;
		this.source = source;
		this.adCallback = adCallback;
		this.achievementCallback = achievementCallback;
	}

	@Override
	public void onResult(Object result, Object[] args) {
		System.out.println("action return = " + result);
		HashMap resultMap = (HashMap) result;
		// The reply must be a HashMap holding "token" and "ttl". A missing key throws
		// NullPointerException and a non-numeric ttl throws NumberFormatException, both before the
		// pull is made.
		this.adManager.token = resultMap.get("token").toString();
		this.adManager.tokenTtl = Long.parseLong(resultMap.get("ttl").toString());
		this.adManager.tokenTime = new Date().getTime();
		// The token is read back from the manager, so the pull uses the value just stored.
		this.adManager.pullAchievementWithLayout(this.context, this.adManager.token, this.layout,
				this.placementMap, this.source, this.adCallback, this.achievementCallback);
	}
}
