/*
 * ActionCallback that records the returned token, its ttl and the time it arrived in epoch
 * milliseconds on the AdManager. It then calls redeemCoupon with that token and the ad id, kind,
 * tag, downcode and code captured at construction.
 */
package cn.com.cytatro.ads;

import android.content.Context;

import app.remote.ActionCallback;

import java.util.Date;
import java.util.HashMap;

class RedeemCouponTokenCallback implements ActionCallback {

    final AdManager manager;
    private final Context context;
    private final int adId;
    private final int kind;
    private final String tag;
    private final int downcode;
    private final String code;

    RedeemCouponTokenCallback(AdManager adManager, Context context, int adId, int kind, String tag,
                     int downcode, String code) {
        manager = adManager;
        this.context = context;
        this.adId = adId;
        this.kind = kind;
        this.tag = tag;
        this.downcode = downcode;
        this.code = code;
    }

    @Override
    public void onResult(Object obj, Object[] args) {
        System.out.println("action return = " + obj);
        HashMap hashmap = (HashMap) obj;
        // The token fields are set before redeemCoupon so that the call sees the new token. A
        // missing "token" throws before anything is stored, while a bad "ttl" leaves the new token
        // stored without its ttl or time.
        manager.token = hashmap.get("token").toString();
        manager.tokenTtl = Long.parseLong(hashmap.get("ttl").toString());
        manager.tokenTime = (new Date()).getTime();
        manager.redeemCoupon(context, manager.token, adId, kind, tag, downcode, code);
    }
}
