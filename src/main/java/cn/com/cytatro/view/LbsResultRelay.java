/*
 * Passes location lookup results from GetLBSInterface to the reward popup's Handler as message
 * 100, carrying the result map; failures post nothing.
 */
package cn.com.cytatro.view;

import android.os.Message;

import cn.com.cytatro.interfaces.GetLBSInterface;

import java.util.HashMap;

/**
 * 成就奖励——GetLBSInterface回调接口实现类</br>
 * 
 * 取得的HashMap数据以消息100交给Handler处理。
 * 
 */
class LbsResultRelay implements GetLBSInterface {

	final PopShow rewardView;

	LbsResultRelay(PopShow rewardView) {
		this.rewardView = rewardView;
	}

	/**
	 * 取得LBS信息成功后将结果发送给Handler。
	 * 
	 * @param resMap LBS信息
	 */
	@Override
	public void onSuccess(HashMap resMap) {
		// Message.obtain reuses a pooled message instead of allocating a new one.
		Message message = Message.obtain();
		message.what = 100;
		message.obj = resMap;
		rewardView.handler.sendMessage(message);
	}

	/**
	 * 取得LBS信息失败时不作处理。
	 * 
	 */
	@Override
	public void onError() {
	}
}
