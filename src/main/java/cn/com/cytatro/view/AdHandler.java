package cn.com.cytatro.view;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class AdHandler extends Handler {

    final AdWebView owner;

    AdHandler(AdWebView adwebview) {
        owner = adwebview;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (owner.rootLayout != null)
            switch (message.what) {
                case 100:
                    try {
                        HashMap hashmap = (HashMap) message.obj;
                        if (Boolean.parseBoolean(hashmap.get("msg").toString())) {
                            owner.distanceView.setVisibility(0);
                            owner.distanceView.setText(hashmap.get("Distance").toString());
                            owner.distanceView.setOnClickListener(new DistanceClickListener(this, hashmap));
                        }
                    } catch (Exception exception) {
                    }
                    break;
            }
    }
}
