/*
 * Plain holder for banner request state (parameters, listener, context, target layout and text),
 * with package-visible fields and no behaviour.
 */
package cn.com.cytatro.ads;

import android.content.Context;
import android.widget.LinearLayout;

import cn.com.cytatro.interfaces.ADInfoInterface;

import java.util.HashMap;

public class BannerHolder {

    HashMap params;
    ADInfoInterface listener;
    Context context;
    LinearLayout linearLayout;
    String text;
}
