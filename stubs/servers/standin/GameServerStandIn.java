/*
 * Plain stand-in for the game server: a socket on 127.0.0.1 speaking the app's packets as
 * NetSocketManager frames them (int body length, short main, short sub, body; low byte first).
 * It answers the box-config request 18/53 with 18/54 (short enable, short count, count x {int prop
 * id, short achievement id}) from its data file stubs/servers/data/game-box.properties.
 */
package standin;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Properties;

/**
 * Serves each accepted connection on its own daemon thread and rereads the data file for every
 * 18/53 request; any other packet, and the body of each request, is read and then ignored.
 */
public class GameServerStandIn {

	static final File DATA = new File("stubs/servers/data/game-box.properties");

	static void start(int port) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(StandIns.HOST));
		Thread accept = new Thread("game-server-standin") {
			public void run() {
				while (true) {
					try {
						final Socket s = server.accept();
						Thread t = new Thread("game-server-standin-conn") {
							public void run() {
								serve(s);
							}
						};
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	static void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			byte[] head = new byte[8];
			while (true) {
				in.readFully(head);
				ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
				byte[] body = new byte[h.getInt()];
				short main = h.getShort();
				short sub = h.getShort();
				in.readFully(body);
				if (main == 18 && sub == 53) {
					out.write(frame((short) 18, (short) 54, boxConfig()));
					out.flush();
				}
			}
		} catch (IOException e) {
			// connection closed
		}
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	static byte[] boxConfig() throws IOException {
		Properties p = new Properties();
		InputStream in = new FileInputStream(DATA);
		p.load(in);
		in.close();
		int count = 0;
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith("prop.")) count++;
		}
		ByteBuffer b = ByteBuffer.allocate(4 + count * 6).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort(Short.parseShort(p.getProperty("enable")));
		b.putShort((short) count);
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith("prop.")) {
				b.putInt(Integer.parseInt(key.substring(5)));
				b.putShort(Short.parseShort(p.getProperty(key)));
			}
		}
		return b.array();
	}

	static byte[] frame(short main, short sub, byte[] body) {
		ByteBuffer b = ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(body.length);
		b.putShort(main);
		b.putShort(sub);
		b.put(body);
		return b.array();
	}
}
