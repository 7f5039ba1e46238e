/*
 * Plain stand-ins for the servers this app talks to (ad server, game server, web server), for
 * tests and the start run only. startAll() starts each once per JVM on 127.0.0.1 and points the
 * app's server settings at them.
 */
package standin;

import cn.com.cytatro.config.ServerConfig;

public class StandIns {

	public static final String HOST = "127.0.0.1";
	public static final int WEB_PORT = 18080;
	public static final int AD_PORT = 18070;
	public static final int GAME_PORT = 18090;

	/** Address of a file or page on the web stand-in. */
	public static String web(String path) {
		return "http://" + HOST + ":" + WEB_PORT + "/" + path;
	}

	public static synchronized void startAll() throws Exception {
		// Robolectric may load this class once per sandbox: a system property marks the whole JVM.
		if (System.getProperty("standin.started") == null) {
			WebStandIn.start(WEB_PORT);
			AdServerStandIn.start(AD_PORT);
			GameServerStandIn.start(GAME_PORT);
			GamePagesStandIn.start();
			System.setProperty("standin.started", "true");
		}
		ServerConfig.serverUrl = "http://" + HOST + ":" + AD_PORT + "/";
	}
}
