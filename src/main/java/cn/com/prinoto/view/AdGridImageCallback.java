/*
 * Takes a thumbnail that AdPageAdapter's image loader delivers and sets it as the view's
 * background, rounded to the adapter's imageWidth by imageHeight using the adapter's context.
 */
package cn.com.prinoto.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.com.prinoto.image.LoadListener;
import cn.com.cytatro.util.CommonUtils;

class AdGridImageCallback implements LoadListener{
	final AdPageAdapter adapter;
	
	
	AdGridImageCallback(final AdPageAdapter host){
		adapter = host;
	}

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
		imageView.setBackgroundDrawable(CommonUtils.createBitmapDrawable(
				CommonUtils.createRoundedBitmap(adapter.context,bitmap,adapter.imageWidth,adapter.imageHeight)));
	}
	
}
