/*
 * Downloads an ad's APK from its link URL under the given file name, using the host's context, and
 * reports the outcome through the callback.
 */
package cn.com.prinoto.view;

import cn.com.prinoto.model.AdData;
import cn.com.cytatro.interfaces.DownLoadApkInterface;
import cn.com.cytatro.util.CommonUtils;

class DownloadTask implements Runnable{
	final AdTabManager host;
	private final AdData adItem;
	private final String apkName;
	private final DownLoadApkInterface callback;
	
	DownloadTask(final AdTabManager host,final AdData adItem,final String apkName,final DownLoadApkInterface callback){
		this.host = host;
		this.adItem = adItem;
		this.apkName = apkName;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		try{
			CommonUtils.downloadApk(host.context, adItem.getLinkUrl(), apkName);
			// Mode 1 is set only after downloadApk returns, which switches the label to install;
			// on an exception the mode stays as it was and onFailed runs instead.
			adItem.setViewMode(1);
			callback.onSuccessed();
		}catch(Exception ex){
			callback.onFailed();
			ex.printStackTrace();
		}
	}
}
