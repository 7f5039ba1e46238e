/*
 * Sends the game-player requests for product info, order and gift claim over HTTP GET, each on its
 * own background thread, and passes parsed results to a Handler. Every request goes through
 * request, which builds the query from AppConfig.GAME_PLAYER_URL, the saved token, the IMSI and
 * AppConfig.channelId. It then pulls the named attributes off the first element with the wanted
 * tag. When that fails, product info sends nothing, while order and gift send
 * HANDLER_GAME_PLAYER_ORDER_FAILED. An instance only shows a progress dialog for its context.
 */
package com.brasalia.game.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.brasalia.andr.model.GamePlayerProduct;
import com.brasalia.andr.ui.GamePlayerDialog;
import com.brasalia.game.ddz116.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

/**
 * 游戏玩家活动的请求: 商品信息, 定购, 领取.
 * Each runs on its own thread against AppConfig.GAME_PLAYER_URL and posts its answer to the
 * dialog's handler. Answers: {@code <product name price info/>}, {@code <result status note/>}.
 */
public class GamePlayerUtil {
	private static final String TAG = "GamePlayerUtil";
	private Context mContext;

	/** 定购与领取的结果 */
	public static class Popularize {
		public String xmlStatus;			//"0" 成功
		public CharSequence xmlStatusNote;	//服务器提示
	}

	public GamePlayerUtil(Context context) {
		mContext = context;
	}

	/** 显示等待框 */
	public ProgressDialog progressDialog() {
		// Builds and shows a dialog, so it must run on the UI thread; the caller owns the returned
		// dialog and dismisses it.
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage(mContext.getString(R.string.game_player_is_ordering));
		pd.show();
		return pd;
	}

	/** 商品信息 */
	public static void obtainProductInfo(final Handler handler, final Context context) {
		new Thread() {
			public void run() {
				// The values come back in the order of the names (name, price, info), and a
				// missing attribute leaves null in its slot.
				String[] product = request(context, "product", "product", "name", "price", "info");
				// On failure the handler gets no message at all.
				if (product != null) {
					handler.obtainMessage(GamePlayerDialog.HANDLER_GAME_PLAYER_PRODUCTS,
							new GamePlayerProduct(product[0], product[1], product[2])).sendToTarget();
				}
			}
		}.start();
	}

	/** 定购 */
	public static void orderGamePlayer(Handler handler, Context context) {
		// Shares popularize with getGift; only the method string and the message what differ.
		popularize(handler, context, "order", GamePlayerDialog.HANDLER_GAME_PLAYER_ORDER);
	}

	/** 领取 */
	public static void getGift(Handler handler, Context context) {
		popularize(handler, context, "gift", GamePlayerDialog.HANDLER_GAME_PLAYER_GET);
	}

	/** 定购或领取; without an answer the dialog gets HANDLER_GAME_PLAYER_ORDER_FAILED */
	private static void popularize(final Handler handler, final Context context, final String method, final int what) {
		new Thread() {
			public void run() {
				// result[0] is the status and result[1] the note, matching the order of the names
				// passed here.
				String[] result = request(context, method, "result", "status", "note");
				if (result == null) {
					handler.sendEmptyMessage(GamePlayerDialog.HANDLER_GAME_PLAYER_ORDER_FAILED);
					return;
				}
				Popularize popularize = new Popularize();
				popularize.xmlStatus = result[0];
				popularize.xmlStatusNote = result[1];
				// sendToTarget delivers on the handler's looper, so the dialog receives the
				// message on the handler's thread, not this worker.
				handler.obtainMessage(what, popularize).sendToTarget();
			}
		}.start();
	}

	/** 请求并读出应答中 tag 元素的属性, 失败返回null */
	private static String[] request(Context context, String method, String tag, String... names) {
		StringBuffer sb = new StringBuffer();
		sb.append(AppConfig.GAME_PLAYER_URL);
		sb.append("?method=").append(method);
		// With no saved token the empty default goes in, so the query still carries a bare Token=
		// parameter; for method order and channel c1 the URL is
		// GAME_PLAYER_URL?method=order&Token=...&IMSI=...&PID=c1.
		sb.append("&Token=").append(Util.getStringSharedPreferences(context, "token", ""));
		sb.append("&IMSI=").append(Util.getIMSI(context));
		sb.append("&PID=").append(AppConfig.channelId);
		String xml = Util.getConfigXmlByHttp(sb.toString());
		// A failed request (null) and an empty body both count as no answer.
		if (Util.isEmptyStr(xml)) {
			return null;
		}
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(xml));
			// The scan stops at the first start tag whose name matches, so later elements with the
			// same tag are ignored.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
					String[] values = new String[names.length];
					for (int i = 0; i < names.length; i++) {
						// Attributes are looked up with no namespace, and an absent one gives null
						// rather than an error.
						values[i] = parser.getAttributeValue(null, names[i]);
					}
					return values;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, method + " parse fail: " + e);
		}
		// Reached when parsing throws or the document ends without the tag.
		return null;
	}
}
