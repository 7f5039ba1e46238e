/*
 * Hands a downloaded bitmap from the message to the listener together with the stored ImageView,
 * on the thread whose looper this handler was created on.
 */
package cn.com.prinoto.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * Asynchronous load bitmap thread handler
 */
class LoadHandler extends Handler {

    final ImageLoader loader;

    private final LoadListener callback;

    private final ImageView view;

    LoadHandler(ImageLoader loader, LoadListener callback, ImageView view) {
        this.loader = loader;
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.onImageLoaded(view, (Bitmap) msg.obj);
    }
}
