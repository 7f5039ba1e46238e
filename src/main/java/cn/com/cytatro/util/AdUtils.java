/*
 * Downloads ad images and caches them on external storage, naming each file by URL-encoding its
 * URL so that one URL always maps to one file. Banner images go under CACHE_DIR through FileUtils.
 * Coupon images go to a cytatro folder in the public Pictures directory, and the media scanner is
 * told about each one. Both save paths re-encode the bitmap with compress.
 */
package cn.com.cytatro.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 广告图片的下载与 sdcard 缓存。横幅缓存在 examplesoft/cytatro/cache，奖品图片存入相册（Pictures/cytatro）。
 */
public class AdUtils {

	static final String CACHE_DIR = "examplesoft/cytatro/cache";
	static final String COUPON_DIR = "cytatro";

	/** true 时下载奖品图片不再向服务器登记领取 */
	public static boolean debugEnabled;

	static File getCacheDir() {
		return new FileUtils().createDir(CACHE_DIR);
	}

	static String fileName(String url) {
		return URLEncoder.encode(url);
	}

	/**
	 * 下载到缓存目录，失败时返回 null
	 */
	public static File downloadFile(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(30000);
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != 200)
				return null;
			InputStream is = conn.getInputStream();
			getCacheDir();
			File f = new FileUtils().saveStream(CACHE_DIR, fileName(url), is);
			is.close();
			conn.disconnect();
			return f;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isImageExists(String url) {
		return new FileUtils().exists(fileName(url), CACHE_DIR);
	}

	public static Bitmap loadBitmapFromSdcard(String url) {
		return BitmapFactory.decodeFile(new FileUtils().getFile(fileName(url), CACHE_DIR).getPath());
	}

	public static void saveImageToSdcard(String url, Bitmap bitmap) {
		new FileUtils().saveStream(CACHE_DIR, fileName(url), new ByteArrayInputStream(compress(url, bitmap)));
	}

	static File couponFile(String url) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), COUPON_DIR);
		return new File(dir, fileName(url));
	}

	public static boolean isImageCached(Context context, String url) {
		return couponFile(url).exists();
	}

	public static Bitmap getCachedImage(Context context, String url) {
		return BitmapFactory.decodeFile(couponFile(url).getPath());
	}

	/**
	 * 存入相册并通知媒体库
	 */
	public static void saveCouponImage(Context context, String url, Bitmap bitmap) {
		File f = couponFile(url);
		// If the folder cannot be made, FileOutputStream throws. The exception is printed and
		// swallowed, and no scan broadcast is sent.
		f.getParentFile().mkdirs();
		try {
			java.io.FileOutputStream fos = new java.io.FileOutputStream(f);
			fos.write(compress(url, bitmap));
			fos.close();
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// png 地址存为 PNG，其他存为 JPEG
	static byte[] compress(String url, Bitmap bitmap) {
		// The extension test ignores case, so "A.PNG" stays PNG; every other URL, even one ending
		// in ".gif", is re-encoded as JPEG at quality 100.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (url.toLowerCase().endsWith(".png"))
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		else
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		return bos.toByteArray();
	}
}
