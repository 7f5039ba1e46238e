/*
 * Holds the root, image container, image and label of one AdPageAdapter row, kept as the row's tag
 * so a recycled row skips rebuilding.
 */
package cn.com.prinoto.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AdGridHolder{
	final AdPageAdapter adapter;
	RelativeLayout root;
	LinearLayout imageContainer;
	ImageView image;
	TextView label;
	
	AdGridHolder(final AdPageAdapter host){
		adapter = host;
	}
	
}
