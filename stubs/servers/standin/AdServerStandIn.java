/*
 * Plain stand-in for the ad server: answers the SDK's calls (Hprose over HTTP POST, served by
 * hprose-java's HproseService) on 127.0.0.1 from its data file stubs/servers/data/ads.properties,
 * and counts the shows, clicks and coupon downloads reported to it.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import hprose.common.HproseContext;
import hprose.io.ByteBufferStream;
import hprose.server.HproseService;

public class AdServerStandIn extends HproseService {

	static final File DATA = new File("stubs/servers/data/ads.properties");

	private static final Properties data = new Properties();
	private static final Map<String, Long> tokens = new HashMap<String, Long>();
	private static final Map<String, Integer> counts = new HashMap<String, Integer>();
	private static HttpServer server;

	static void start(int port) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream(DATA), "UTF-8");
		try {
			data.load(in);
		} finally {
			in.close();
		}
		for (String key : data.stringPropertyNames()) {
			data.setProperty(key, data.getProperty(key).replace("{web}", StandIns.web("")));
		}
		final AdServerStandIn service = new AdServerStandIn();
		service.setDebugEnabled(false);
		service.add(new Calls(), Calls.class);
		server = HttpServer.create(new InetSocketAddress(StandIns.HOST, port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				service.serve(ex);
			}
		});
		server.start();
	}

	private void serve(HttpExchange ex) throws IOException {
		ByteBufferStream request = new ByteBufferStream();
		request.readFrom(ex.getRequestBody());
		ByteBufferStream reply = handle(request, new HproseContext());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		reply.writeTo(body);
		request.close();
		reply.close();
		ex.getResponseHeaders().set("Content-Type", "application/hprose");
		ex.sendResponseHeaders(200, body.size());
		OutputStream os = ex.getResponseBody();
		body.writeTo(os);
		os.close();
	}

	/** Impressions reported for the ad (showAdCT, both forms). */
	public static int shows(int adId) {
		return count("show." + adId);
	}

	/** Clicks reported for the ad (clickAdCT). */
	public static int clicks(int adId) {
		return count("click." + adId);
	}

	/** Coupon downloads reported for the ad (couponDLCT). */
	public static int coupons(int adId) {
		return count("coupon." + adId);
	}

	private static int count(String key) {
		synchronized (counts) {
			Integer n = counts.get(key);
			return n == null ? 0 : n.intValue();
		}
	}

	private static void countUp(String key) {
		synchronized (counts) {
			counts.put(key, Integer.valueOf(count(key) + 1));
		}
	}

	static boolean isAd(int adId) {
		return data.getProperty("ad." + adId + ".ad_name") != null;
	}

	static String field(int adId, String name) {
		String v = data.getProperty("ad." + adId + "." + name);
		return v != null ? v : data.getProperty("default." + name);
	}

	/** The ad as the client gets it: its fields over the defaults, all Strings, ad_id added. */
	static HashMap<String, Object> ad(int adId) {
		HashMap<String, Object> ad = new HashMap<String, Object>();
		for (String key : data.stringPropertyNames()) {
			String name = null;
			if (key.startsWith("default.")) {
				name = key.substring("default.".length());
			} else if (key.startsWith("ad." + adId + ".")) {
				name = key.substring(("ad." + adId + ".").length());
			}
			if (name != null && !name.startsWith("lbs_")) {
				ad.put(name, field(adId, name));
			}
		}
		ad.put("ad_id", String.valueOf(adId));
		return ad;
	}

	static void checkToken(String token) {
		synchronized (tokens) {
			Long expiry = tokens.get(token);
			if (expiry == null || expiry.longValue() < System.currentTimeMillis()) {
				throw new IllegalStateException("Invalid Token");
			}
		}
	}

	/** The remote calls; the server matches them by lower-cased name and argument count. */
	public static class Calls {

		public HashMap<String, Object> authorize(String appKey, String deviceId, HashMap params, String hash) {
			if (appKey == null || !Arrays.asList(data.getProperty("appkeys").split(",")).contains(appKey)) {
				throw new IllegalArgumentException("Invalid App Key");
			}
			int ttl = Integer.parseInt(data.getProperty("ttl"));
			String token = UUID.randomUUID().toString();
			synchronized (tokens) {
				tokens.put(token, Long.valueOf(System.currentTimeMillis() + ttl * 1000L));
			}
			HashMap<String, Object> reply = new HashMap<String, Object>();
			reply.put("token", token);
			reply.put("ttl", Integer.valueOf(ttl));
			return reply;
		}

		public HashMap<String, Object> pullAchievementInfo(int networkType, String token, String orientation, Map customData, String hash) {
			checkToken(token);
			Object kind = customData == null ? null : customData.get("ad");
			String id = data.getProperty("achievement." + (kind == null ? "banner" : kind.toString()));
			if (id == null) {
				return new HashMap<String, Object>();
			}
			return ad(Integer.parseInt(id));
		}

		public HashMap<String, Object> pullExchangeInfo(String type, String token, String orientation, int page, int pageSize, String hash) {
			checkToken(token);
			List<String> ids = Arrays.asList(data.getProperty("exchange").split(","));
			int from = Math.min((page - 1) * pageSize, ids.size());
			int to = Math.min(from + pageSize, ids.size());
			HashMap<String, Object> info = new HashMap<String, Object>();
			StringBuilder queue = new StringBuilder();
			for (int i = from; i < to; i++) {
				info.put(String.valueOf(i), ad(Integer.parseInt(ids.get(i))));
				queue.append(queue.length() > 0 ? "," : "").append(ids.get(i));
			}
			HashMap<String, Object> reply = new HashMap<String, Object>();
			reply.put("ad_sum", Integer.valueOf(ids.size()));
			reply.put("ad_queue", queue.toString());
			reply.put("zoneLevel", data.getProperty("exchange.zoneLevel"));
			reply.put("zoneName", data.getProperty("exchange.zoneName"));
			reply.put("ad_info", info);
			return reply;
		}

		public ArrayList<HashMap<String, Object>> cytatroBoxTab(int networkType, String token, String orientation, String hash) {
			checkToken(token);
			ArrayList<HashMap<String, Object>> tabs = new ArrayList<HashMap<String, Object>>();
			for (String n : data.getProperty("tabs").split(",")) {
				HashMap<String, Object> tab = new HashMap<String, Object>();
				tab.put("tab_name", data.getProperty("tab." + n + ".tab_name"));
				tab.put("url", data.getProperty("tab." + n + ".url"));
				tab.put("tab_type", data.getProperty("tab." + n + ".tab_type"));
				tabs.add(tab);
			}
			return tabs;
		}

		/** Impression of one ad. */
		public Boolean showAdCT(String deviceId, int adId, String zoneName, String token, String tag, String hash) {
			checkToken(token);
			if (!isAd(adId)) {
				return Boolean.FALSE;
			}
			countUp("show." + adId);
			return Boolean.TRUE;
		}

		/** Impression of an exchange-wall page: adQueue lists its ad ids. */
		public Boolean showAdCT(String deviceId, String adQueue, String zoneName, String token, int width, String hash, int height) {
			checkToken(token);
			boolean any = false;
			for (String id : (adQueue == null ? "" : adQueue).split(",")) {
				if (id.matches("\\d+") && isAd(Integer.parseInt(id))) {
					countUp("show." + id);
					any = true;
				}
			}
			return Boolean.valueOf(any);
		}

		public Boolean clickAdCT(String deviceId, int adId, String zoneName, String token, String tag, String hash) {
			checkToken(token);
			if (!isAd(adId)) {
				return Boolean.FALSE;
			}
			countUp("click." + adId);
			return Boolean.TRUE;
		}

		public HashMap<String, Object> couponDLCT(String deviceId, int adId, int kind, String token, String zoneName, int downcode, String code,
				String hash) {
			checkToken(token);
			boolean ok = isAd(adId) && Integer.parseInt(field(adId, "downcode")) > 0;
			if (ok) {
				countUp("coupon." + adId);
			}
			HashMap<String, Object> reply = new HashMap<String, Object>();
			reply.put("msg", String.valueOf(ok));
			return reply;
		}

		/** Distance from the device (place.loc.lat/long) to the ad's place. */
		public HashMap<String, Object> countLBS(HashMap place, int adId, String token, String hash) {
			checkToken(token);
			HashMap<String, Object> reply = new HashMap<String, Object>();
			String lat = data.getProperty("ad." + adId + ".lbs_lat");
			Map loc = place == null ? null : (Map) place.get("loc");
			if (lat == null || loc == null || loc.get("lat") == null || loc.get("long") == null) {
				reply.put("msg", "false");
				reply.put("Distance", "");
				reply.put("URL", "");
				return reply;
			}
			double meters = distance(Double.parseDouble(loc.get("lat").toString()), Double.parseDouble(loc.get("long").toString()),
					Double.parseDouble(lat), Double.parseDouble(data.getProperty("ad." + adId + ".lbs_long")));
			reply.put("msg", "true");
			reply.put("Distance", meters < 1000 ? Math.round(meters) + "m" : String.format(Locale.US, "%.1fkm", meters / 1000));
			reply.put("URL", data.getProperty("ad." + adId + ".lbs_url"));
			return reply;
		}
	}

	/** Great-circle distance in meters. */
	static double distance(double lat1, double long1, double lat2, double long2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLong = Math.toRadians(long2 - long1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLong / 2) * Math.sin(dLong / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
