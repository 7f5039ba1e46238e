/*
 * Receives the result of loading a static banner bitmap and turns it into messages on the owner's
 * handler, so the views change on that handler's thread. Failure shows the empty-ad text, reports
 * error code 0 and always schedules message 5, which makes the handler dismiss the popup after
 * 7000 ms. Success posts the bitmap as message 4 and schedules the dismiss only when showDuration
 * is nonzero.
 */
package cn.com.cytatro.view;

import android.graphics.Bitmap;
import android.os.Message;

import cn.com.cytatro.interfaces.ADBitmapInterface;

class BitmapLoadCallback  implements ADBitmapInterface{

	
	final PopShow owner;
	
	BitmapLoadCallback(PopShow owner) {
		this.owner = owner;
	}
		//广告条 回调
		public void onError() {
			// Message 2 hides the progress bar and banner and shows the empty-ad text.
			owner.handler.sendEmptyMessage(2);
	        
		    if(owner.adListener != null){
		    	owner.adListener.onError(0);
		    }
		    
		    Message closeMessage = Message.obtain();
		    closeMessage.what = 5;
		    owner.handler.sendMessageDelayed(closeMessage, 7000);
		}
		
		public void onSuccess(Bitmap bitmap) {
			Message message = Message.obtain();
			message.what = 4;
			message.obj = bitmap;
			owner.handler.sendMessage(message);
			// adLoaded is set right after posting, before the handler has drawn the bitmap.
			owner.adLoaded = true;
	        // A showDuration of 0 leaves the banner up until it is closed. Any other value below
	        // 7, negatives included, becomes 7000 ms. So 3 gives 7000 ms and 10 gives 10000 ms.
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
