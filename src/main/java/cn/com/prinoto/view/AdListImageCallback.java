/*
 * Sets a thumbnail that AdListAdapter's image loader delivers as the view's background, rounding
 * its corners the same way getView rounds a bitmap returned at once.
 */
package cn.com.prinoto.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.com.prinoto.image.LoadListener;
import cn.com.cytatro.util.CommonUtils;

class AdListImageCallback implements LoadListener{
	final AdListAdapter adapter;
	
	AdListImageCallback(final AdListAdapter host){
		adapter = host;
	}

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
		imageView.setBackgroundDrawable(CommonUtils.createBitmapDrawable(CommonUtils.createRoundedCornerBitmap(bitmap)));
	}
	
}
