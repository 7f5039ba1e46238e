/*
 * Turns a bitmap fetch result for the reward popup into Handler messages: 101 on success, 102 on
 * failure.
 */
package cn.com.cytatro.view;

import android.graphics.Bitmap;
import android.os.Message;

import cn.com.cytatro.interfaces.ADBitmapInterface;

/**
 * 成就奖励——ADBitmapInterface回调接口实现类</br>
 * 
 * 图片取得结果以消息交给Handler处理。
 * 
 */
class AdBitmapCallback implements ADBitmapInterface {

	final PopShow rewardView;

	AdBitmapCallback(PopShow rewardView) {
		this.rewardView = rewardView;
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		Message message = new Message();
		rewardView.downloading = false;
		message.what = 101;
		// Only downloadCode travels in the message; the bitmap argument is not passed on.
		message.obj = rewardView.downloadCode;
		rewardView.handler.sendMessage(message);
	}

	/**
	 * 成就奖励取网络图片失败，向Handler发送消息102。
	 * 
	 */
	@Override
	public void onError() {
		rewardView.handler.sendEmptyMessage(102);
	}
}
