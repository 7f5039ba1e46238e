/*
 * Message payload that carries a result list together with its listener and context, bound to the
 * AdManager given at construction.
 */
package cn.com.cytatro.ads;

import android.content.Context;

import cn.com.cytatro.interfaces.ADInfoInterface;

import java.util.ArrayList;

class ListMessage {

    ArrayList items;
    ADInfoInterface listener;
    Context context;
    final AdManager manager;

    ListMessage(AdManager adManager) {
        manager = adManager;
    }
}
