/*
 * Handler owned by AdWebView. On message code 100 it reads a result map from obj and, if the map's
 * msg entry allows it, shows the distance label with the Distance text and a click action built
 * from the same map.
 */
package cn.com.cytatro.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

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
        // release sets rootLayout to null, so messages that arrive after the ad is released are
        // dropped.
        if (owner.rootLayout != null)
            switch (message.what) {
                case 100:
                    // A missing key, which makes toString throw, or an obj that is not a HashMap
                    // fails here and is swallowed, leaving the label as it was.
                    try {
                        HashMap result = (HashMap) message.obj;
                        // parseBoolean is true only for "true", in any letter case; any other
                        // value leaves the label hidden.
                        if (Boolean.parseBoolean(result.get("msg").toString())) {
                            owner.distanceView.setVisibility(View.VISIBLE);
                            owner.distanceView.setText(result.get("Distance").toString());
                            owner.distanceView.setOnClickListener(new DistanceClickListener(this, result));
                        }
                    } catch (Exception exception) {
                    }
                    break;
            }
    }
}
