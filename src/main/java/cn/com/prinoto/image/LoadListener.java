package cn.com.prinoto.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Listener notified when an image has been downloaded.
 */
public interface LoadListener {
    /**
     * 图片加载后的回调函数
     * @param view
     * @param bitmap
     */
    void onImageLoaded(ImageView view, Bitmap bitmap);
}
