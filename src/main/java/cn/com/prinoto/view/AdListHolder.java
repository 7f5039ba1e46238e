/*
 * Keeps one AdListAdapter row's root, image and label so that a recycled row skips rebuilding.
 */
package cn.com.prinoto.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AdListHolder{
	final AdListAdapter adapter;
	
	RelativeLayout root;
	ImageView image;
	TextView label;
	
	AdListHolder(final AdListAdapter host){
		adapter = host;
	}
}
