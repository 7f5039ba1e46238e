/*
 * Message payload that carries a result map together with its listener and context, bound to the
 * AdManager given at construction.
 */
package cn.com.cytatro.ads;

import android.content.Context;

import cn.com.cytatro.interfaces.ADInfoInterface;

import java.util.HashMap;

class MapMessage {

    HashMap params;
    ADInfoInterface listener;
    Context context;
    final AdManager manager;

    MapMessage(AdManager adManager) {
        manager = adManager;
    }
}
