/*
 * Lazily creates one shared holder for an overlay layout. clear strips the overlay's background
 * and children, then drops both the overlay and the instance, so the next getInstance call starts
 * fresh.
 */
package cn.com.prinoto.view;

import android.widget.RelativeLayout;

public class OverlayManager {
	private static OverlayManager instance;
	RelativeLayout overlay;
	
	public static OverlayManager getInstance(){
		if(OverlayManager.instance == null){
			OverlayManager.instance = new OverlayManager();
		}
		return OverlayManager.instance;
	}
	
	public void clear(){
		if(this.overlay != null){
			this.overlay.setBackgroundDrawable(null);
			this.overlay.removeAllViews();
			this.overlay = null;
		}
		if(OverlayManager.instance != null){
			OverlayManager.instance = null;
		}
	}
}
