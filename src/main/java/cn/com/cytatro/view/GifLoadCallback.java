/*
 * Receives the result of loading an animated (GIF) banner and posts it to the owner's handler. It
 * follows the same rules as the bitmap callback. Failure shows the empty-ad text, reports error 0
 * and dismisses after 7000 ms. Success posts the AnimationDrawable as message 201 and schedules
 * the dismiss according to showDuration.
 */
package cn.com.cytatro.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import cn.com.cytatro.interfaces.ADGifInterface;

class GifLoadCallback  implements ADGifInterface{
	final PopShow owner;
	
	GifLoadCallback(PopShow owner) {
		this.owner = owner;
	}

	@Override
  	public void onError() {
		owner.handler.sendEmptyMessage(2);
        
	    if(owner.adListener != null){
	    	owner.adListener.onError(0);
	    }
	    
	    Message closeMessage = Message.obtain();
	    closeMessage.what = 5;
	    owner.handler.sendMessageDelayed(closeMessage, 7000);
  }
	
	@Override
	public void onSuccess(AnimationDrawable animationDrawable) {
		Message message = Message.obtain();
		message.what = 201;
		message.obj = animationDrawable;
		// Message 201 paints a white rounded background, shows the show icon, then sets the
		// animation on the banner and starts it.
		owner.handler.sendMessage(message);
		owner.adLoaded = true;
        // 0 means no auto-dismiss. Values below 7 are raised to 7000 ms, so 5 gives 7000 ms and 12
        // gives 12000 ms.
        if(owner.showDuration != 0){
        	if(owner.showDuration >= 7){
        		Message closeMessage = Message.obtain();
        		closeMessage.what = 5;
        		owner.handler.sendMessageDelayed(closeMessage, owner.showDuration*1000);
        	}else{
        		Message closeMessage = Message.obtain();
        		closeMessage.what = 5;
        		owner.handler.sendMessageDelayed(closeMessage, 7000);
            }
        }
	}

	
}
