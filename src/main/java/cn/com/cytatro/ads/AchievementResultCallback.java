/*
 * Handles a remote action's result for an achievement load: if this callback's session is still
 * current and the result map is non-empty, it packs the result with the caller's context, source,
 * placement, both listeners and container into an AdRequest and posts it to AdManager's handler as
 * message 41. An empty map reports error code 1 to the ad listener. Any exception while handling
 * posts message 42 with the context and also reports error 1.
 */
package cn.com.cytatro.ads;

import android.content.Context;
import android.os.Message;
import android.widget.FrameLayout;

import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.interfaces.AchievementInterface;
import cn.com.cytatro.util.SessionUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class AchievementResultCallback implements app.remote.ActionCallback {

	/**
	 * Session captured at creation; results that arrive after a newer session has started are
	 * dropped.
	 */
	private final int sessionId;

	private final Context context;
	private final String source;
	private final Map placementMap;
	private final ADInfoInterface adCallback;
	private final AchievementInterface achievementCallback;
	private final FrameLayout container;
	final AdManager adManager;

	AchievementResultCallback(AdManager adManager, int sessionId, Context context,
			String source, Map placementMap, ADInfoInterface adCallback,
			AchievementInterface achievementCallback, FrameLayout container) {
		this.adManager = adManager;
		this.sessionId = sessionId;
		this.context = context;
		this.source = source;
		this.placementMap = placementMap;
		this.adCallback = adCallback;
		this.achievementCallback = achievementCallback;
		this.container = container;
	}

	@Override
	public void onResult(Object result, Object[] args) {
		// Stale-session guard: nothing is posted and no listener is called.
		if (!(SessionUtil.isCurrentSession(this.sessionId))) {
			return;
		}
		try {
			System.out.println("result=" + result.toString());
			// A non-HashMap result throws ClassCastException here, and a null result throws at
			// toString above; both end in the catch block.
			HashMap resultMap = (HashMap) result;
			if (resultMap.size() > 0) {
				Message message = Message.obtain();
				message.what = 41;
				AdRequest request = new AdRequest(this.adManager);
				request.params = resultMap;
				request.context = this.context;
				request.source = this.source;

				// 取最后一个非空条目的key
				Iterator iterator = this.placementMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();

					if (entry == null) {
						continue;
					}
					request.placement = ((String) entry.getKey());
				}

				request.adCallback = this.adCallback;
				request.achievementCallback = this.achievementCallback;
				request.container = this.container;
				message.obj = request;
				this.adManager.handler.sendMessage(message);
			} else {
				if (this.adCallback != null) {
					this.adCallback.onError(1);
				}
			}
		} catch (Exception e) {
			Message message = Message.obtain();
			message.what = 42;
			message.obj = this.context;
			this.adManager.handler.sendMessage(message);
			if (this.adCallback != null)
				this.adCallback.onError(1);
		}
	}
}
