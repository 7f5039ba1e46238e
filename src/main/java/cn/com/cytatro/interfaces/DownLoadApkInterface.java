/*
 * Success-or-failure callback pair for an APK download.
 */
package cn.com.cytatro.interfaces;

public interface DownLoadApkInterface {
	public void onSuccessed();
	public void onFailed();
}
