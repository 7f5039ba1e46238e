package cn.com.cytatro.ads;

import android.content.Context;
import android.widget.FrameLayout;

import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.interfaces.AchievementInterface;

import java.util.HashMap;

//广告请求持有：广告参数 params、上下文context、(AchievementInterface)、（广告展现接口ADInfoInterface)、(展现广告占位view)
public class AdRequest {
	/**
	 * Filled by the caller before being posted as obj for codes 3, 4, 41 and 48.
	 */
	String placement;
	String source;
	HashMap params;
	Context context;
	ADInfoInterface adCallback;
	FrameLayout container;
	AchievementInterface achievementCallback;
	public AdRequest(AdManager manager) {
		this.manager = manager;
	}
	final AdManager manager;
}
