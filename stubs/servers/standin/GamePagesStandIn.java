/*
 * Plain stand-in for the game's own web pages, added to the web stand-in: the notify XML
 * (/notify?method=msg, from stubs/servers/data/game-notify.xml), the bind login (/bind) and the
 * game-player offer (/gameplayer?method=product|order|gift, the product from
 * stubs/servers/data/game-player.properties). Billing: an order answers unpaid (status 1) unless a
 * test calls setPaid(true); a gift is given only after a paid order. It keeps each page's last
 * query for tests.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class GamePagesStandIn {

	static final File NOTIFY = new File("stubs/servers/data/game-notify.xml");
	static final File PLAYER = new File("stubs/servers/data/game-player.properties");
	static final String XML = "text/xml; charset=utf-8";

	private static final Map<String, String> queries = new ConcurrentHashMap<String, String>();
	private static volatile boolean paid;

	static void start() {
		WebStandIn.handle("/notify", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String q = record("/notify", ex);
				if (!q.contains("method=msg")) {
					WebStandIn.reply(ex, 404, "text/plain", "unknown method".getBytes("UTF-8"));
					return;
				}
				WebStandIn.reply(ex, 200, XML, Files.readAllBytes(NOTIFY.toPath()));
			}
		});
		WebStandIn.handle("/bind", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String q = record("/bind", ex);
				boolean ok = q.contains("token=") && !q.contains("token=&");
				reply(ex, "result", ok ? "0" : "1", ok ? "绑定成功" : "缺少登录令牌");
			}
		});
		WebStandIn.handle("/gameplayer", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String q = record("/gameplayer", ex);
				if (q.contains("method=product")) {
					Properties p = new Properties();
					Reader r = new InputStreamReader(new FileInputStream(PLAYER), "UTF-8");
					p.load(r);
					r.close();
					String xml = "<product name=\"" + p.getProperty("name") + "\" price=\"" + p.getProperty("price")
							+ "\" info=\"" + p.getProperty("info") + "\"/>";
					WebStandIn.reply(ex, 200, XML, xml.getBytes("UTF-8"));
				} else if (q.contains("method=order")) {
					reply(ex, "result", paid ? "0" : "1", paid ? "订购成功" : "未支付");
				} else if (q.contains("method=gift")) {
					reply(ex, "result", paid ? "0" : "2", paid ? "领取成功" : "未订购，不能领取");
				} else {
					WebStandIn.reply(ex, 404, "text/plain", "unknown method".getBytes("UTF-8"));
				}
			}
		});
	}

	/** Sets whether the stand-in's billing takes the next orders as paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** The raw query of the last request to the page, or null. */
	public static String lastQuery(String path) {
		return queries.get(path);
	}

	private static String record(String path, HttpExchange ex) {
		String q = ex.getRequestURI().getRawQuery();
		q = q == null ? "" : q;
		queries.put(path, q);
		return q;
	}

	private static void reply(HttpExchange ex, String tag, String status, String note) throws IOException {
		String xml = "<" + tag + " status=\"" + status + "\" note=\"" + note + "\"/>";
		WebStandIn.reply(ex, 200, XML, xml.getBytes("UTF-8"));
	}
}
