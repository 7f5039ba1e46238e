/*
 * Downloads one icon on its own thread, caches it in IconLoader.cache as a soft reference keyed by
 * path, sends it to the ImageCallback for display, then writes it as a PNG under
 * IconLoader.iconDir.
 */
package cn.com.velnelin;

import android.graphics.Bitmap;

import cn.com.cytatro.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * 下载图标,放进 IconLoader 的缓存并存到 iconDir,再交给 ImageCallback 显示.
 */
class ImageFetchThread extends Thread {
	final IconLoader loader;
	private final String path;
	private final ImageCallback callback;

	ImageFetchThread(IconLoader loader, String path, ImageCallback callback) {
		this.loader = loader;
		this.path = path;
		this.callback = callback;
	}

	@Override
	public void run() {
		Bitmap bitmap = CommonUtils.downloadBitmap(path);
		// A failed download leaves nothing cached, shown or saved.
		if (bitmap == null) {
			return;
		}
		loader.cache.put(path, new SoftReference(bitmap));
		// The icon is handed over for display before the file write, so it does not wait on the
		// disk.
		callback.sendMessage(callback.obtainMessage(0, bitmap));
		// 与 IconLoader 查找本地文件时的命名一致
		File dir = new File(IconLoader.iconDir);
		dir.mkdirs();
		try {
			// The file takes the part after the last '/': ".../icons/b.png" becomes "b.png"; with
			// no '/', lastIndexOf gives -1 and the whole path is used.
			FileOutputStream fos = new FileOutputStream(new File(dir, path.substring(path.lastIndexOf("/") + 1)));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
