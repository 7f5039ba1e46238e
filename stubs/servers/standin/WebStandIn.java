/*
 * Plain stand-in for the web servers the app and its ads point at: serves the files under
 * stubs/servers/www/ over HTTP on 127.0.0.1; other stand-ins add their own pages with handle().
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class WebStandIn {

	static final File ROOT = new File("stubs/servers/www");
	private static HttpServer server;

	static void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(StandIns.HOST, port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				File f = new File(ROOT, ex.getRequestURI().getPath());
				if (!f.isFile()) {
					reply(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
					return;
				}
				reply(ex, 200, type(f.getName()), Files.readAllBytes(f.toPath()));
			}
		});
		server.start();
	}

	/** Adds a page of another stand-in under the given path. */
	public static void handle(String path, HttpHandler handler) {
		server.createContext(path, handler);
	}

	public static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static String type(String name) {
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".gif")) return "image/gif";
		if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
		if (name.endsWith(".xml")) return "text/xml; charset=utf-8";
		if (name.endsWith(".html")) return "text/html; charset=utf-8";
		return "application/octet-stream";
	}
}
