/*
 * Runnable that loads an image from its sdcard copy when one exists for the URL, or else downloads
 * it and stores it there, then passes the Bitmap or an error to the listener. Unlike the cached
 * variant, it makes no storage check, no redeem call and keeps no load count.
 */
package cn.com.cytatro.ads;

import android.content.Context;
import android.graphics.Bitmap;

import cn.com.cytatro.interfaces.ADBitmapInterface;
import cn.com.cytatro.util.AdUtils;
import cn.com.cytatro.util.CommonUtils;
import cn.com.cytatro.util.CytatroUtils;

class BitmapFetchTask implements Runnable {

    final AdManager manager;

    public BitmapFetchTask(AdManager adManager, Context context, String url, ADBitmapInterface listener) {
        manager = adManager;
        this.url = url;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap;
            if (AdUtils.isImageExists(url)) {
                bitmap = AdUtils.loadBitmapFromSdcard(url);
            } else {
                bitmap = CommonUtils.downloadBitmap(url);
                if (bitmap != null)
                    AdUtils.saveImageToSdcard(url, bitmap);
            }
            if (bitmap != null)
                listener.onSuccess(bitmap);
            else
                listener.onError();
        } catch (Exception exception) {
            // Exceptions are not printed; they become onError plus event "-5". An exception thrown
            // inside onSuccess also reaches onError.
            listener.onError();
            CytatroUtils.logEvent(AdManager.logTag, "-5", 4);
        }
    }

    private String url;
    private ADBitmapInterface listener;
    private Context context;
}
