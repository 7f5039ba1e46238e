package cn.com.velnelin;

/**
 * 图标所在列表行的持有者,随图标回调一起传递.
 */
public class ImageView_Holder {
}
