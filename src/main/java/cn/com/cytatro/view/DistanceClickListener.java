/*
 * Opens CytaTroLBSActivity when the distance label is clicked, passing the result map's URL entry
 * as the "url" extra.
 */
package cn.com.cytatro.view;

import android.content.Intent;
import android.view.View;

import cn.com.cytatro.api.CytaTroLBSActivity;

import java.util.HashMap;

class DistanceClickListener implements View.OnClickListener {

    final AdHandler owner;

    DistanceClickListener(AdHandler adhandler, HashMap hashmap) {
        owner = adhandler;
        data = hashmap;
    }

    @Override
    public void onClick(View view) {
        // The context comes from the AdWebView that owns the handler.
        Intent intent = new Intent(owner.owner.context, CytaTroLBSActivity.class);
        intent.putExtra("url", data.get("URL").toString());
        owner.owner.context.startActivity(intent);
    }

    private final HashMap data;
}
