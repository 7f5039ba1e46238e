/*
 * Static helpers for an Android client. They persist and parse a comma-joined user record, split
 * cookie and query strings, build masked or shadowed bitmaps, load drawables from assets or HTTP,
 * check network and storage state, and download an APK and launch its install. The user record
 * flows from parseUserInfo, which URL-decodes a cookie and pulls its session entry through
 * parseCookieMap, into saveUserInfo. saveUserInfo joins the fields with joinUserInfo, hands the
 * string to UserCookieStore and writes it to a private file. loadUserInfoMap reads that file back
 * through readFileToString and splits it in the same field order.
 */
package cn.com.cytatro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import cn.com.talrolor.model.AppInfo;
import cn.com.cytatro.view.TipView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CommonUtils {

	/**
	 * Joins the five fields into one comma string and registers it with UserCookieStore. It then
	 * writes the string to info.txt in the app's "user" directory, replacing earlier content. No
	 * field may contain a comma, because loadUserInfoMap splits on commas and reads fixed
	 * positions.
	 */
	public static void saveUserInfo(Context context, String uid, String username, String email, String sessionId, String type) {
		String userInfoStr = joinUserInfo(uid, username, email, sessionId, type);
		UserCookieStore.setUserInfo(userInfoStr);
		// The session token stays in the app's private storage, out of other apps' reach
		try {
			FileOutputStream out = new FileOutputStream(new File(context.getDir("user", Context.MODE_PRIVATE), "info.txt"));
			out.write(userInfoStr.getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file does not exist, since readFileToString then gives null. Otherwise
	 * it returns a map keyed uid, username, email, session_id and type. Any exception, such as
	 * fewer than five fields, is printed, and the map comes back holding only the keys put before
	 * it.
	 */
	public static Map loadUserInfoMap(Context context) {
		Map infoMap = new HashMap();
		try {
			String userInfoStr = readFileToString(context.getDir("user", Context.MODE_PRIVATE) + "/info.txt");
			if (userInfoStr == null)
				return null;
			// Restores the in-memory store before the split, so the store is updated even if the
			// indexing below throws.
			UserCookieStore.restoreUserInfo(userInfoStr);
			// Stored as uid,username,email,session_id,type
			String[] userArray = userInfoStr.split(",");
			infoMap.put("uid", userArray[0]);
			infoMap.put("username", userArray[1]);
			infoMap.put("email", userArray[2]);
			infoMap.put("session_id", userArray[3]);
			infoMap.put("type", userArray[4]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infoMap;

	}

	/**
	 * URL-decodes the cookie as UTF-8, extracts the session entry's key=value pairs and copies the
	 * five known keys into a new AppInfo, then persists them through saveUserInfo. A key missing
	 * from the cookie becomes the string "null", because each value is concatenated with an empty
	 * string.
	 */
	public static AppInfo parseUserInfo(Context context, String infoString) {
		String infoStringDecode = "";
		try {
			infoStringDecode = URLDecoder.decode(infoString, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Map infoMap = parseCookieMap(infoStringDecode);
		if (infoMap == null)
			return null; // no session entry in the cookie

		AppInfo appInfo = new AppInfo();
		appInfo.uid = infoMap.get("uid") + "";
		appInfo.userName = infoMap.get("username") + "";
		appInfo.email = infoMap.get("email") + "";
		appInfo.sessionId = infoMap.get("session_id") + "";
		appInfo.type = infoMap.get("type") + "";
		if (appInfo.sessionId != null)
			saveUserInfo(context, appInfo.uid, appInfo.userName, appInfo.email, appInfo.sessionId, appInfo.type);
		return appInfo;
	}

	/**
	 * Produces uid,username,email,sessionId,type in the order loadUserInfoMap indexes by, and a
	 * null argument is appended as "null". Example: ("7","a","e","s1","0") gives "7,a,e,s1,0".
	 */
	public static String joinUserInfo(String uid, String username, String email, String sessionId, String type) {
		StringBuffer userInfoSb = new StringBuffer().append(uid).append(",").append(username).append(",").append(email).append(",").append(sessionId).append(",").append(type);
		return userInfoSb.toString();
	}

	public static void copyToClipboard(Context context, String content) {
		// Null content leaves the clipboard untouched; otherwise the text replaces what the
		// text-only android.text ClipboardManager holds.
		if (content != null) {
			ClipboardManager cbm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cbm.setText(content);
		}
	}

	// Finds the cookie entry holding session_id and splits its key=value pairs
	public static Map parseCookieMap(String cookie) {
		Map infoMap = new HashMap();
		// Cookie entries are separated by ';'.
		String[] cookieArray = cookie.split(";");
		for (int i = 0; i < cookieArray.length; i++) {
			if (!cookieArray[i].contains("session_id"))
				continue;
			// Removes "user=" and surrounding spaces, then splits on '&'. Example: "
			// user=uid=7&session_id=s1" yields {uid=7, session_id=s1}. Each pair is cut at its
			// first '=', so a value may itself contain '=', but a pair with no '=' makes substring
			// throw.
			String[] loginArray = cookieArray[i].replace("user=", "").trim().split("&");
			for (int j = 0; j < loginArray.length; j++) {
				String infoPara = loginArray[j];
				String key = infoPara.substring(0, infoPara.indexOf("="));
				String value = infoPara.substring(infoPara.indexOf("=") + 1, infoPara.length());
				infoMap.put(key, value);
			}
			return infoMap;
		}
		return null;
	}

	public static Map parseQueryString(String url) {
		Map paramsMap = new HashMap();
		String queryStr = url.indexOf("?") >= 0 ? url.substring(url.indexOf("?") + 1)
				: url.substring(url.indexOf("/") + 2, url.length());
		String[] paramsArray = queryStr.split("&");
		for (int i = 0; i < paramsArray.length; i++) {
			String item = paramsArray[i];
			String key = item.substring(0, item.indexOf("="));
			String value = item.substring(item.indexOf("=") + 1, item.length());
			paramsMap.put(key, value);
		}
		return paramsMap;
	}

	/**
	 * Decodes an image asset and wraps it with the nine-patch chunk stored in the decoded bitmap,
	 * using zero padding; an IOException yields null.
	 */
	public static Drawable loadNinePatchDrawable(Context context, String url) {

		NinePatchDrawable npd = null;

		try {
			InputStream npdIs = context.getAssets().open(url);
			Bitmap npdBitmap = BitmapFactory.decodeStream(npdIs);
			npdIs.close();
			byte[] chunk = npdBitmap.getNinePatchChunk();
			NinePatch.isNinePatchChunk(chunk);
			npd = new NinePatchDrawable(npdBitmap, chunk, new Rect(), null);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return npd;
	}

	public static Bitmap createTabBitmap(Context context, int width, int height) {
		// Width and height are in dp here and converted to pixels, and the whole bitmap is first
		// filled with a warm tint at alpha 100 of 255.
		Bitmap bitmap = Bitmap.createBitmap(DensityUtil.dipToPx(context, width), DensityUtil.dipToPx(context, height), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.argb(100, 252, 205, 150));
		Rect shadowRect = new Rect(0, 0, DensityUtil.dipToPx(context, width), DensityUtil.dipToPx(context, height));
		RectF shadowRectF = new RectF(shadowRect);
		paint.setAntiAlias(true);
		canvas.drawRect(shadowRectF, paint);

		paint.setColor(Color.WHITE);
		// SRC_IN makes later drawing take the tinted rectangle's alpha, so the white path below
		// can only show where the rectangle already has coverage.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Path path = new Path();
		path.moveTo(DensityUtil.dipToPxF(context, width), DensityUtil.dipToPxF(context, 10));
		path.lineTo(DensityUtil.dipToPxF(context, width), DensityUtil.dipToPxF(context, height) - DensityUtil.dipToPxF(context, 10));
		path.close();
		canvas.drawPath(path, paint);
		return bitmap;
	}

	/**
	 * The bitmap is the given size plus 3 dp in each direction, and width and height are pixels
	 * here, unlike createTabBitmap. A white rectangle with 5 dp corners spans from (3 dp, 3 dp) to
	 * (width, height), with a 3 dp gray shadow layer around it.
	 */
	public static Bitmap createShadowBitmap(Context context, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(DensityUtil.dipToPx(context, 3) + width, DensityUtil.dipToPx(context, 3) + height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setShadowLayer(DensityUtil.dipToPx(context, 3), 0, 0, Color.GRAY);
		Rect shadowRect = new Rect(DensityUtil.dipToPx(context, 3), DensityUtil.dipToPx(context, 3), width, height);
		RectF shadowRectF = new RectF(shadowRect);
		float roundPx = DensityUtil.dipToPx(context, 5);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(shadowRectF, roundPx, roundPx, paint);
		return bitmap;
	}

	/**
	 * Masks a copy of the bitmap to a rounded rectangle with a fixed 10-pixel radius. The opaque
	 * rounded shape is drawn first, then SRC_IN draws the source only where that shape has
	 * coverage, leaving the corners transparent. Swapping the two draws would lose the mask.
	 */
	public static Bitmap createRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		float roundPx = 10;
		paint.setAntiAlias(true);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Uses the same masking as createRoundedCornerBitmap. Here the whole source (null source rect)
	 * is scaled into width by height pixels, and the corner radius is 5 dp.
	 */
	public static Bitmap createRoundedBitmap(Context context, Bitmap bitmap, int width, int height) {
		int roundPx = DensityUtil.dipToPx(context, 5);
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, width, height);
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rect, paint);
		return output;
	}

	/**
	 * Decodes an asset straight into a BitmapDrawable; an IOException yields null.
	 */
	public static Drawable loadAssetDrawable(Context context, String url) {
		Drawable d = null;
		try {
			InputStream is = context.getAssets().open(url);
			d = new BitmapDrawable(is);
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Fetches with GET and a 5-second connect timeout, then reads the whole body and decodes it.
	 * Any status other than 200, or any exception, yields null, and so do bytes BitmapFactory
	 * cannot decode. The network I/O blocks, so this must not run on the main thread.
	 */
	public static Bitmap downloadBitmap(String url) {
		try {
			URL bmpURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) bmpURL.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			int code = conn.getResponseCode();
			if (code == 200) {
				InputStream bmpIs = conn.getInputStream();
				byte[] data = readStreamToBytes(bmpIs);
				Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
				System.out.println("bmp = " + bmp);
				return bmp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Drawable createBitmapDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public static int getSdkVersion() {
		// Parses the string form of the API level, so "8" becomes 8.
		return Integer.parseInt(Build.VERSION.SDK);
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes the input, so the
	 * caller must not reuse it.
	 */
	public static byte[] readStreamToBytes(InputStream inStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		outStream.close();
		return outStream.toByteArray();
	}

	public static long getAvailableSdcardSize() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		// Multiplies available blocks by block size in long, because blockSize is a long; 1000
		// blocks of 4096 bytes give 4096000.
		return statFs.getAvailableBlocks() * blockSize;
	}

	/**
	 * Returns the file's content decoded with the platform default charset, or null when the file
	 * is absent or reading fails.
	 */
	public static String readFileToString(String path) {
		String str = null;
		try {
			File fileRead = new File(path);
			if (fileRead.exists()) {
				FileInputStream fis = new FileInputStream(fileRead);
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = fis.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				str = outStream.toString();
				outStream.close();
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Returns true only when an active network reports both isConnected and state CONNECTED. Every
	 * other path, including an exception, first shows a one-second TipView tip, so a false result
	 * always has a visible side effect.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		TipView.getInstance().showTipTimed(context, "网络连接不可用，请稍后重试！", 1000);
		return false;
	}

	public static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		return true;
	}

	public static void writeToExternalFile(String dir, String fileName, String body) {
		FileOutputStream out = null;
		try {
			if (!isExternalStorageMounted()) {
				return;
			}
			// dir is appended directly to the storage root, so it should begin with a separator,
			// as in "/logs". Missing directories are created and an existing file is overwritten.
			String destPath = Environment.getExternalStorageDirectory() + dir;
			File destDir = new File(destPath);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			File file = new File(destDir, fileName);
			out = new FileOutputStream(file);
			out.write(body.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns without effect when storage is unmounted or the path is not a regular file.
	 * Otherwise it opens the package installer view for the file. NEW_TASK lets a non-Activity
	 * context start it.
	 */
	public static void installApk(Context context, String apkPath) {
		if (!isExternalStorageMounted()) {
			return;
		}
		File apkDir = new File(apkPath).getParentFile();
		if (!apkDir.exists()) {
			apkDir.mkdir();
		}
		File apkFile = new File(apkPath);
		if (!apkFile.isFile()) {
			return;
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Saves into a fixed apk folder under external storage and returns null without downloading
	 * when storage is unmounted. A missing or non-positive Content-Length throws RuntimeException.
	 * A status of 400 or above shows a tip and returns the file left empty.
	 */
	public static File downloadApk(Context context, String apkUrl, String apkName) throws IOException {
		File downFile = null;
		if (!isExternalStorageMounted()) {
			return downFile;
		}
		String downPath = Environment.getExternalStorageDirectory() + "/examplesoft/apk/";
		File downDir = new File(downPath);
		if (!downDir.exists()) {
			downDir.mkdirs();
		}
		downFile = new File(downPath + apkName);
		URL url = new URL(apkUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		InputStream is = conn.getInputStream();
		int fileSize = conn.getContentLength();
		if (fileSize <= 0) {
			throw new RuntimeException("无法获知文件大小 ");
		}
		FileOutputStream fos = new FileOutputStream(downFile);
		int downLoadFileSize = 0;
		byte[] buffer = new byte[256];
		int ch = -1;
		conn.connect();
		int i = conn.getResponseCode();
		if (i < 400) {
			while (downLoadFileSize * 100.0f <= fileSize * 100.0f && is != null) {
				ch = is.read(buffer);
				if (ch <= 0) {
					break;
				}
				fos.write(buffer, 0, ch);
			}
		} else {
			TipView.getInstance().showTipTimed(context, "连接超时", 1000);
		}

		conn.disconnect();
		fos.close();
		is.close();
		return downFile;
	}

	/**
	 * Keeps text through the first ".apk", then from its last '/' onward, so the leading slash
	 * stays: "/d/app.apk?x=1" gives "/app.apk". No '/' before ".apk" makes substring throw, which
	 * is caught and yields null.
	 */
	public static String extractApkName(String path) {
		String str = null;
		try {
			str = path.substring(0, path.indexOf(".apk") + 4);
			str = str.substring(str.lastIndexOf("/"), str.length());
		} catch (Exception e) {
			e.printStackTrace();
			str = null;
		}
		return str;
	}

	/**
	 * The context must be an Activity or the cast throws. Compares the default display's width
	 * with its height, so a square display counts as portrait.
	 */
	public static Boolean isLandscape(Context context) {
		WindowManager wm = ((Activity) context).getWindowManager();

		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		System.out.println("Width = " + screenWidth);
		System.out.println("Height = " + screenHeight);
		if (screenWidth > screenHeight) {
			return true;
		} else {
			return false;
		}
	}

}
