package cn.com.cytatro.interfaces;

import android.graphics.Bitmap;

/**
 * 图片加载回调
 */
public interface ADBitmapInterface {
	/**
	 * 加载失败
	 */
	public void onError();
	/**
	 * @param bitmap 加载到的图片
	 */
	public void onSuccess(Bitmap bitmap);
}
