/*
 * Downloads a resized bitmap, reports the first successful download once through the loader's
 * listener, caches the bitmap under the original URL, posts it to the handler and writes it to the
 * ad directory. The cache key and file name are both taken from the original URL, so ImageLoader
 * finds them on later calls.
 */
package cn.com.prinoto.image;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.com.cytatro.util.CommonUtils;
import cn.com.cytatro.util.CytatroUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * Thread that downloads a bitmap, caches it and stores it on external storage.
 */
class LoadThread extends Thread {

    final ImageLoader loader;

    private final String url;
    private final int width;
    private final int height;
    private final Handler handler;

    LoadThread(ImageLoader loader, String url, int width, int height, Handler handler) {
        this.loader = loader;
        this.url = url;
        this.width = width;
        this.height = height;
        
        this.handler = handler;
    }

    @Override
    public void run() {
        // 下载图片
    	StringBuffer sb = new StringBuffer();
		sb.append( url ).append("?imageMogr/v2/thumbnail/").append(width+"").append("x").append(height+"");
		String imageUrl = sb.toString();
		System.out.println("imageUrl="+imageUrl);
			Bitmap bitmap = CommonUtils.downloadBitmap(imageUrl);
			if (bitmap != null) {
				// 首图注册;几张图同时下完时只注册一次
	            synchronized (CytatroUtils.class) {
	            // Locking on the class object means that when several downloads finish at once,
	            // only one of them calls onShow.
	            if(!CytatroUtils.isRegistered)
	            {
	            	// Runs only while the CytatroUtils flag is unset. The flag is set after onShow
	            	// returns.
	            	loader.listener.onShow();
	            	CytatroUtils.isRegistered=true;  // 广告注册成功后，置首图注册标识为true
	            }
	            }
				// 将图片放入缓存中
				loader.imageCache.put(url, new SoftReference(bitmap));

				// 返回成功的消息
				Message msg = handler.obtainMessage(0, bitmap);
				// The bitmap is posted before the file is written, so the listener does not wait
				// for disk I/O and a write failure does not stop delivery.
				handler.sendMessage(msg);
				File dir = new File(Environment.getExternalStorageDirectory()+"/sampleco/com/adcount/ad/");
				if(!dir.exists()){
					dir.mkdirs();
				}
				File file = new File(dir,url.substring(url.lastIndexOf("/")+1));
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(file);
					// The file is saved as JPEG at quality 100 whatever its original format; write
					// errors are only printed.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
    }
}
