/*
 * Builds one notification from a config element and tracks when it may be sent. The constructor
 * reads the attributes, turning span from minutes to milliseconds and st and et into epoch times.
 * getNotifiyTime checks the time window, isAllowNotifiySendTime checks the last send time stored
 * in shared preferences, getMsgNotification builds the notification, and setMsgNotifiySendTime
 * records the send, which isAllowNotifiySendTime needs in order to limit later sends.
 */
package com.brasalia.andr.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.brasalia.game.ddz116.R;
import com.brasalia.game.service.GameService;
import com.brasalia.game.utils.Util;

import org.xmlpull.v1.XmlPullParser;

import java.text.SimpleDateFormat;

/**
 * 一条通知消息, 读自消息配置的 {@code <msg id title content at uri st et span/>}:
 * st-et 显示时段("yyyy-MM-dd HH:mm", 可缺省), span 再次发送的间隔(分钟, 0 只发一次),
 * at/content/uri 点击后交给 GameService 的 SHOW_VIEW 弹框 (at=1 打开uri, 否则启动游戏).
 */
public class NotifyMsg {
	private static final String SEND_TIME_KEY = "notifiy_send_time_";	//每条消息上次发送的时间

	private Context mContext;
	private int mId;
	private String mTitle;
	private String mContent;
	private int mAt;
	private String mUri;
	private long mStartTime;
	private long mEndTime;
	private long mSpan;

	public NotifyMsg(Context context, XmlPullParser parser) throws Exception {
		mContext = context;
		// A missing or non-numeric id makes Integer.parseInt throw, and the constructor fails.
		mId = Integer.parseInt(parser.getAttributeValue(null, "id"));
		mTitle = parser.getAttributeValue(null, "title");
		mContent = parser.getAttributeValue(null, "content");
		mUri = parser.getAttributeValue(null, "uri");
		mAt = parseInt(parser.getAttributeValue(null, "at"));
		// Minutes to milliseconds: span=30 gives 1,800,000.
		mSpan = parseInt(parser.getAttributeValue(null, "span")) * 60 * 1000L;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String st = parser.getAttributeValue(null, "st");
		String et = parser.getAttributeValue(null, "et");
		// A missing st means 0 and a missing et means Long.MAX_VALUE, so the window is open at
		// that end; a malformed date throws ParseException out of the constructor. Times are read
		// in the device's default time zone.
		mStartTime = Util.isEmptyStr(st) ? 0 : df.parse(st).getTime();
		mEndTime = Util.isEmptyStr(et) ? Long.MAX_VALUE : df.parse(et).getTime();
	}

	/** 现在是否在显示时段内 */
	public boolean getNotifiyTime() {
		long now = System.currentTimeMillis();
		return now >= mStartTime && now <= mEndTime;
	}

	/** 未发送过, 或距上次发送已过了间隔 */
	public boolean isAllowNotifiySendTime() {
		// The stored time defaults to "0" when this id has never been recorded.
		long lastTime = Long.parseLong(Util.getStringSharedPreferences(mContext, SEND_TIME_KEY + mId, "0"));
		if (lastTime == 0) {
			return true;
		}
		// With span 60 minutes and the last send at 10:00, a check at 10:59 gives 59 minutes,
		// under 60, so false; at 11:00 it is true. A span of 0 never passes.
		return mSpan > 0 && System.currentTimeMillis() - lastTime >= mSpan;
	}

	public int getID() {
		return mId;
	}

	public Notification getMsgNotification(Context context) {
		Notification notification = new Notification(R.drawable.icon, mTitle, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mykj_notify_layout);
		views.setTextViewText(R.id.tvTitle, mTitle);
		views.setTextViewText(R.id.tvContent, mContent);
		notification.contentView = views;

		Intent intent = new Intent(context, GameService.class);
		intent.setAction("mykj.game.intent.action.SHOW_VIEW");
		intent.putExtra("at", mAt);
		intent.putExtra("content", mContent);
		intent.putExtra("uri", mUri);
		// The id is the request code, so each message gets its own PendingIntent, and
		// FLAG_UPDATE_CURRENT replaces the extras when the same id is built again.
		notification.contentIntent = PendingIntent.getService(context, mId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return notification;
	}

	/** 记录本次发送时间 */
	public void setMsgNotifiySendTime() {
		// Stored as a string under a per-id key, which is what isAllowNotifiySendTime parses back.
		Util.setStringSharedPreferences(mContext, SEND_TIME_KEY + mId, String.valueOf(System.currentTimeMillis()));
	}

	private static int parseInt(String value) {
		return Util.isEmptyStr(value) ? 0 : Integer.parseInt(value);
	}
}
