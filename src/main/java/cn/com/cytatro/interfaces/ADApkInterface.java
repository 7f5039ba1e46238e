package cn.com.cytatro.interfaces;

/**
 * 下载APK完成并点击后回调方法
 *
 */
public interface ADApkInterface {
	/**
	 * 回调方法
	 */
	public void onError();
	/**
	 * 
	 * @param url 点击后打开的url
	 */
	public void onSuccess(String url);
}
