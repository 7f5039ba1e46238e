/*
 * Runnable that downloads an APK through CommonUtils.downloadApk on whatever thread runs it, then
 * gives the listener the saved file's absolute path. All its inputs come from the constructor, so
 * each instance serves one download.
 */
package cn.com.cytatro.ads;

import android.content.Context;

import cn.com.cytatro.interfaces.ADApkInterface;
import cn.com.cytatro.util.CommonUtils;

import java.io.File;

class ApkDownloadTask implements Runnable {

    final AdManager manager;

    public ApkDownloadTask(AdManager adManager, Context context, String url, String fileName, ADApkInterface listener) {
        manager = adManager;
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            File file = CommonUtils.downloadApk(this.context, this.url, this.fileName);
            // A null file means no callback at all. Exceptions are only printed, so the listener
            // hears nothing when the download fails.
            if (file != null)
                listener.onSuccess(file.getAbsolutePath());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private Context context;
    private String url;
    private String fileName;
    private ADApkInterface listener;
}
