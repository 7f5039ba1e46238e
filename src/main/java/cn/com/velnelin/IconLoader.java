/*
 * Resolves an icon path to a bitmap: a cached soft reference that still holds its bitmap wins, an
 * uncached path is decoded from the same-named file under iconDir, and anything else, including a
 * cleared cache entry, starts an ImageFetchThread with an ImageCallback and returns null at once.
 */
package cn.com.velnelin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class IconLoader {
	public static String iconDir = "/mnt/sdcard/rewardsdk/icon/";

	HashMap cache = null;

	public IconLoader() {
		cache = new HashMap();
	}

	public Bitmap loadImage(ImageView view, String path, ImageView_Holder holder) {
		if (cache.containsKey(path)) {
			Bitmap bitmap = (Bitmap) ((SoftReference) cache.get(path)).get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		else {
			// Only the text after the last '/' is matched, so 'a/b/c.png' looks for iconDir +
			// 'c.png'.
			String imageName = path.substring(path.lastIndexOf("/")+1);
			File[] files = new File(iconDir).listFiles();
			if (files != null && files.length >= 0) {
				for (int i = 0; i < files.length; i++) {
					if (imageName.equals(files[i].getName())) {
						Bitmap bmp = BitmapFactory.decodeFile(iconDir + imageName);
						return bmp;
					}
				}

			}
		}

		ImageCallback switchImage = new ImageCallback(this, holder, view);
		// 开启线程加载图片
		new ImageFetchThread(this, path, switchImage).start();
		return null;
	}
}
