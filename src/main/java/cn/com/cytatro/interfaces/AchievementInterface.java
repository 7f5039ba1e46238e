/*
 * Two callbacks: one when the panel closes, one when the claim action is tapped.
 */
package cn.com.cytatro.interfaces;

public interface AchievementInterface {
	/**
	 * 关闭铵钮
	 */
	void onClosed();
	/**
	 * 显示领取信息时,点击领取的事件
	 */
	void onGetAchievement();
}
