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
			owner.handler.sendEmptyMessage(2);
	        
		    if(owner.adListener != null){
		    	owner.adListener.onError(0);
		    }
		    
		    Message message5 = Message.obtain();
		    message5.what = 5;
		    owner.handler.sendMessageDelayed(message5, 7000);
		}
		
		public void onSuccess(Bitmap bitmap) {
			Message message2 = Message.obtain();
			message2.what = 4;
			message2.obj = bitmap;
			owner.handler.sendMessage(message2);
			owner.adLoaded = true;
	        if(owner.showDuration != 0){
	        	if(owner.showDuration >= 7){
	        		Message message5 = Message.obtain();
	        		message5.what = 5;
	        		owner.handler.sendMessageDelayed(message5, owner.showDuration*1000);
	        	}else{
	        		Message message5 = Message.obtain();
	        		message5.what = 5;
	        		owner.handler.sendMessageDelayed(message5, 7000);
	            }
	        }
		}

}
