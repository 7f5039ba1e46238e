package cn.com.cytatro.ads;

import android.content.Context;

import app.remote.ActionCallback;

import java.util.Date;
import java.util.HashMap;

/**
 * Stores a new token, then continues the coupon redemption with the arguments captured at
 * construction.
 */
class RedeemCouponTokenCallback implements ActionCallback {

    final AdManager manager;
    private final Context context;
    private final int type;
    private final int index;
    private final String appKey;
    private final int flag;
    private final String name;

    RedeemCouponTokenCallback(AdManager adManager, Context context, int type, int index, String appKey,
                     int flag, String name) {
        manager = adManager;
        this.context = context;
        this.type = type;
        this.index = index;
        this.appKey = appKey;
        this.flag = flag;
        this.name = name;
    }

    @Override
    public void onResult(Object obj, Object[] args) {
        System.out.println("action return = " + obj);
        // Expects "token" and "ttl" entries, and ttl must parse as a long.
        HashMap hashmap = (HashMap) obj;
        manager.token = hashmap.get("token").toString();
        manager.tokenTtl = Long.parseLong(hashmap.get("ttl").toString());
        // Epoch milliseconds at receipt, stored alongside the ttl.
        manager.tokenTime = (new Date()).getTime();
        // The token fields are set first, so redeemCoupon runs with the token just stored.
        manager.redeemCoupon(context, manager.token, type, index, appKey, flag, name);
    }
}
