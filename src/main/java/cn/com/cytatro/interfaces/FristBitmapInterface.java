/*
 * Single-method listener with no arguments or return value.
 */
package cn.com.cytatro.interfaces;

public interface FristBitmapInterface {
	/**
	 * 显示第一帧广告时回调方法
	 */
	public void onShow();
}
