package cn.com.cytatro.interfaces;

import android.graphics.drawable.AnimationDrawable;

/**
 * GIF 加载回调
 */
public interface ADGifInterface {
	/**
	 * 加载失败
	 */
	public void onError();
	/**
	 * @param animationDrawable GIF 各帧组成的动画
	 */
	public void onSuccess(AnimationDrawable animationDrawable);
}
