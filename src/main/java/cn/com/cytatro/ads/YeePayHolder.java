/*
 * Plain holder for a result list, its listener, a context and a text string, all package-visible.
 */
package cn.com.cytatro.ads;

import android.content.Context;

import cn.com.cytatro.interfaces.YeePayInterfaces;

import java.util.ArrayList;

class YeePayHolder {

    ArrayList items;
    YeePayInterfaces listener;
    Context context;
    String text;
}
