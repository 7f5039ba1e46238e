/*
 * Loads bitmaps by URL in three steps: a map of soft references in memory, then a file of the same
 * name in the ad directory on external storage, and otherwise a LoadThread download. The download
 * thread fills the same cache and saves the file, and its LoadHandler passes the bitmap to the
 * caller's LoadListener later, so a null return means the image will arrive by callback.
 */
package cn.com.prinoto.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import cn.com.cytatro.interfaces.FristBitmapInterface;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片异步加载类
 */
public class ImageLoader  {

	//图片缓存
	Map imageCache = null;
	
	/**
	 * LoadThread calls onShow on this after the first successful download.
	 */
	FristBitmapInterface listener;
	
	public ImageLoader(FristBitmapInterface listener){
		
		// 下载线程也写缓存
		imageCache = new ConcurrentHashMap();
		this.listener = listener;
	}
	
    /**
     * 图片加载函数
     * @param _imageView
     * @param _imageUrl
     * @param _listener
     */
    public Bitmap loadImage(ImageView _imageView, String _imageUrl, int width ,int height , LoadListener _listener) {  
    	boolean  isExist = false;
    	Bitmap  bitmap = null;
    	// If the key is present but the bitmap has been collected, the disk is not checked and the
    	// image is downloaded again.
    	if (imageCache.containsKey(_imageUrl)) { //如果存在内存中 
       		SoftReference softReference = (SoftReference)imageCache.get(_imageUrl);
       		bitmap = (Bitmap)softReference.get();
       		if (bitmap != null) {
                return bitmap;
       		}
       	}
        else{  //如果不在内存中
        	// Only the text after the last '/' names the file, so URLs that end in the same name
        	// share one file.
        	String fileName=_imageUrl.substring(_imageUrl.lastIndexOf("/")+1);
        	File dir = new File(Environment.getExternalStorageDirectory()+"/sampleco/com/adcount/ad/");
        	File f[]=dir.listFiles();
        	if(f!=null && f.length>=0){
        		for(int i=0;i<f.length;i++){
        			if(fileName.equals(f[i].getName())){
        				isExist=true;
        				break;
        			}
        		}
        	}
        	if(isExist){
        		// If decoding fails, a reference to null is cached and null is returned without a
        		// download; the next call then finds the cleared entry and downloads.
        		bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/sampleco/com/adcount/ad/"+fileName);
               //将图片放入缓存中
               imageCache.put(_imageUrl, new SoftReference(bitmap));
        		return bitmap;
        	}
        }
        // 缓存已被回收或本地文件不存在时异步下载
        LoadHandler handler = new LoadHandler(this,_listener, _imageView);

        LoadThread loadThread = new LoadThread(this,_imageUrl, width, height, handler);
        loadThread.start();
        // Every path that reaches this line returns null; the image is delivered later through
        // _listener.
        return bitmap;
    }
	

}
