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
	    
	    Message message5 = Message.obtain();
	    message5.what = 5;
	    owner.handler.sendMessageDelayed(message5, 7000);
  }
	
	@Override
	public void onSuccess(AnimationDrawable animationDrawable) {
		Message message2 = Message.obtain();
		message2.what = 201;
		message2.obj = animationDrawable;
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
