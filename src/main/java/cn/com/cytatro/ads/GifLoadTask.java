/*
 * Runnable that downloads a GIF file, decodes it with GifDecoder and gives the listener a looping
 * AnimationDrawable with bounds set to the requested width and height. The first frame comes from
 * getFirstFrame and each later frame from getNextFrame, so after read the frames must be taken in
 * order. The file stream is closed in finally on every path that opened it.
 */
package cn.com.cytatro.ads;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import cn.com.cytatro.interfaces.ADGifInterface;
import cn.com.cytatro.util.AdUtils;
import cn.com.cytatro.util.CytatroUtils;
import cn.com.cytatro.util.GifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class GifLoadTask implements Runnable {

    final AdManager manager;

    public GifLoadTask(AdManager adManager, Context context, String url, int width, int height, ADGifInterface listener) {
        manager = adManager;
        this.url = url;
        this.listener = listener;
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        FileInputStream fileinputstream = null;
        try {
            // A null download ends in onError and returns before any stream is opened, so finally
            // has nothing to close.
            File file = AdUtils.downloadFile(url);
            if (file == null) {
                listener.onError();
                return;
            }
            GifDecoder gifdecoder = new GifDecoder();
            fileinputstream = new FileInputStream(file);
            gifdecoder.read(fileinputstream);
            BitmapDrawable bitmapdrawable = new BitmapDrawable(gifdecoder.getFirstFrame());
            AnimationDrawable animationdrawable = new AnimationDrawable();
            // frames without a delay are shown for 200 ms
            if (gifdecoder.getDelay(0) != 0)
                animationdrawable.addFrame(bitmapdrawable, gifdecoder.getDelay(0));
            else
                animationdrawable.addFrame(bitmapdrawable, 200);
            // Example: a 3-frame GIF with delays 100, 0 and 50 gives frames of 100, 200 and 50 ms.
            // The loop starts at 1 because frame 0 was already added above.
            for (int i = 1; i < gifdecoder.getFrameCount(); i++)
                if (gifdecoder.getDelay(i) != 0)
                    animationdrawable.addFrame(new BitmapDrawable(gifdecoder.getNextFrame()), gifdecoder.getDelay(i));
                else
                    animationdrawable.addFrame(new BitmapDrawable(gifdecoder.getNextFrame()), 200);

            animationdrawable.setBounds(0, 0, width, height);
            // The animation is not one-shot, so once started it repeats without end.
            animationdrawable.setOneShot(false);
            bitmapdrawable.setBounds(0, 0, width, height);
            listener.onSuccess(animationdrawable);
        } catch (Exception exception) {
            // Decoding and I/O failures are sent to onError and logged as event "-5".
            listener.onError();
            CytatroUtils.logEvent(AdManager.logTag, "-5", 4);
        } finally {
            if (fileinputstream != null) {
                try {
                    fileinputstream.close();
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
            }
        }
    }

    private String url;
    private ADGifInterface listener;
    private Context context;
    private int width;
    private int height;
}
