/*
 * Runnable that turns an image URL into a Bitmap, reports it to the listener and counts each
 * successful load per URL. It uses the AdUtils cache when the image is there, and otherwise
 * downloads the image and saves it. Before a success is reported, it may call
 * redeemCouponAuthorized on the AdManager singleton with the ad id, kind, tag, downcode and code
 * given to the constructor. The load count lives in manager.cache under the URL-encoded URL, so it
 * is shared through the AdManager passed in.
 */
package cn.com.cytatro.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import cn.com.cytatro.interfaces.ADBitmapInterface;
import cn.com.cytatro.util.AdUtils;
import cn.com.cytatro.util.CytatroUtils;
import cn.com.cytatro.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

class BitmapCacheTask implements Runnable {

    final AdManager manager;

    public BitmapCacheTask(AdManager adManager, Context context, String url, int kind, String tag, int adId, int downcode, String code, ADBitmapInterface listener) {
        manager = adManager;
        this.url = url;
        this.context = context;
        this.kind = kind;
        this.tag = tag;
        this.adId = adId;
        this.listener = listener;
        this.code = code;
        this.downcode = downcode;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap;
            if (AdUtils.isImageCached(context, url)) {
                bitmap = AdUtils.getCachedImage(context, url);
            } else {
                bitmap = CommonUtils.downloadBitmap(url);
                if (bitmap != null) {
                    String encodedUrl = URLEncoder.encode(url);
                    // The bitmap is encoded in memory here only to measure its size against free
                    // sdcard space; these bytes are not written anywhere from this code.
                    ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                    // The format is chosen by suffix alone: an encoded URL ending in .png, in any
                    // case, is measured as PNG, and every other URL as JPEG at quality 100.
                    if (encodedUrl.toLowerCase().endsWith(".png"))
                        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
                    else
                        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);
                    if (bytearrayoutputstream.toByteArray().length > CommonUtils.getAvailableSdcardSize()) {
                        Toast.makeText(context, "\u5B58\u50A8\u5185\u5B58\u5DF2\u6EE1\uFF01", 2000).show();
                        // Returning here skips both listener callbacks and the redeem call, so the
                        // caller gets no result when there is not enough storage.
                        return;
                    }
                    AdUtils.saveCouponImage(context, url, bitmap);
                }
            }
            if (bitmap != null) {
                if (!AdUtils.debugEnabled) {
                    AdManager.getInstance().redeemCouponAuthorized(context, adId, kind, tag, downcode, code);
                    AdUtils.debugEnabled = false;
                }
                listener.onSuccess(bitmap);
                String key = URLEncoder.encode(url);
                // Example: the first successful load of a URL stores 1 under its encoded key, and
                // the next load raises that value to 2.
                if (manager.cache.containsKey(key)) {
                    int i = ((Integer) manager.cache.get(key)).intValue();
                    Integer integer = Integer.valueOf(i + 1);
                    manager.cache.put(key, integer);
                } else {
                    manager.cache.put(key, Integer.valueOf(1));
                }
            } else {
                listener.onError();
            }
        } catch (Exception exception) {
            // Any exception ends in onError and an event logged as "-5", including one thrown from
            // the listener's own onSuccess, so a listener can receive both callbacks.
            exception.printStackTrace();
            listener.onError();
            CytatroUtils.logEvent(AdManager.logTag, "-5", 4);
        }
    }

    private String url;
    private Context context;
    private int kind;
    private String tag;
    private int adId;
    private ADBitmapInterface listener;
    private String code;
    private int downcode;
}
