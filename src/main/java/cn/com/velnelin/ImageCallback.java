/*
 * Handler that puts a downloaded Bitmap into one ImageView; since it runs on the thread whose
 * Looper created it, ImageFetchThread can post to it from its worker thread.
 */
package cn.com.velnelin;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * 在建它的线程(界面线程)上把下载好的图标放进 ImageView.
 */
class ImageCallback extends Handler {
	final IconLoader loader;
	private final ImageView_Holder holder;
	private final ImageView view;

	ImageCallback(IconLoader loader, ImageView_Holder holder, ImageView view) {
		this.loader = loader;
		this.holder = holder;
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj 是 ImageFetchThread 发来的 Bitmap
		view.setImageBitmap((Bitmap) msg.obj);
	}
}
