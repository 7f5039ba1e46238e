/*
 * Keeps one long-lived TCP connection to the game server. getInstance creates the manager and
 * starts a daemon send thread that takes queued frames, connects on first need and writes them.
 * Each connect starts its own daemon read thread that parses incoming frames and dispatches them
 * to the registered listeners. After any send or read error the socket is closed and cleared, and
 * the next queued frame opens a new one.
 */
package com.brasalia.andr.net;

import com.brasalia.comm.io.TDataInputStream;
import com.brasalia.game.utils.AppConfig;
import com.brasalia.game.utils.Log;
import com.mingyou.distributor.NetPrivateListener;
import com.mingyou.distributor.NetSocketPak;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 游戏服务器长连接 (AppConfig.SOCKET_HOST:SOCKET_PORT).
 * 帧格式: 包体长度(int), 主命令(short), 子命令(short), 包体; 低字节在前.
 * One thread connects on first use and writes the frames; another reads the replies and hands
 * each to the private listeners of its protocol.
 */
public class NetSocketManager {
	private static final String TAG = "NetSocketManager";
	private static final int HEAD_SIZE = 8;
	private static final int TIMEOUT = 15 * 1000;
	private static NetSocketManager instance;

	private List<NetPrivateListener> listeners = new ArrayList<NetPrivateListener>();
	/**
	 * Created with no capacity bound, so offer in sendData does not block and fails only at
	 * Integer.MAX_VALUE entries.
	 */
	private LinkedBlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<byte[]>();
	/**
	 * Volatile because the send thread sets it while the read thread's close may clear it.
	 */
	private volatile Socket socket;

	public static synchronized NetSocketManager getInstance(){
		if(instance == null){
			instance = new NetSocketManager();
			// Started only here, so the single instance has exactly one send thread.
			instance.startSendThread();
		}
		return instance;
	}

	public void addPrivateListener(NetPrivateListener listener){
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/** 发送数据包; it is framed here, so the caller may free it on return */
	public boolean sendData(NetSocketPak pak){
		byte[] data = pak.getData();
		// Little-endian header, then the body: a 3-byte body with main command 1 and sub command 2
		// becomes 11 bytes, 03 00 00 00 01 00 02 00 followed by the body.
		ByteBuffer frame = ByteBuffer.allocate(HEAD_SIZE + data.length).order(ByteOrder.LITTLE_ENDIAN);
		frame.putInt(data.length);
		frame.putShort(pak.getMainCmd());
		frame.putShort(pak.getSubCmd());
		frame.put(data);
		// The frame is a new array, so the packet's own buffer is not used after this returns.
		return sendQueue.offer(frame.array());
	}

	private void startSendThread(){
		Thread thread = new Thread("NetSocketSend"){
			public void run(){
				while(true){
					byte[] frame;
					try {
						frame = sendQueue.take();
					} catch (InterruptedException e) {
						// Interrupting the thread while it waits ends it.
						return;
					}
					try {
						if(socket == null){
							connect();
						}
						socket.getOutputStream().write(frame);
					} catch (IOException e) {
						Log.e(TAG, "send fail: " + e);
						// The frame that failed is not resent; the next frame in the queue
						// triggers a new connect.
						close(socket);
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	private void connect() throws IOException {
		final Socket s = new Socket();
		s.connect(new InetSocketAddress(AppConfig.SOCKET_HOST, AppConfig.SOCKET_PORT), TIMEOUT);
		// The field is set only after connect succeeds, so a failed attempt leaves it null and the
		// next frame tries again.
		socket = s;
		Thread thread = new Thread("NetSocketRead"){
			public void run(){
				receive(s);
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	private void receive(Socket s){
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] head = new byte[HEAD_SIZE];
			while(true){
				in.readFully(head);
				TDataInputStream tdis = new TDataInputStream(head);
				// The header is read little-endian to match what sendData writes.
				tdis.setFront(false);
				byte[] data = new byte[tdis.readInt()];
				short mainCmd = tdis.readShort();
				short subCmd = tdis.readShort();
				// readFully waits for the whole body; a closed stream throws EOFException, an
				// IOException, and ends the loop.
				in.readFully(data);
				dispatch(new NetSocketPak(mainCmd, subCmd, data));
			}
		} catch (IOException e) {
			Log.e(TAG, "receive end: " + e);
		}
		// Passing this thread's own socket means it closes only the connection it was reading.
		close(s);
	}

	private void dispatch(NetSocketPak pak){
		List<NetPrivateListener> copy;
		synchronized (listeners) {
			// Listeners run on a copy, so they can be added or removed during dispatch without
			// breaking the loop.
			copy = new ArrayList<NetPrivateListener>(listeners);
		}
		for(NetPrivateListener listener : copy){
			if(listener.accept(pak.getMainCmd(), pak.getSubCmd())
					&& listener.doReceive(pak) && listener.isOnlyRun()){
				synchronized (listeners) {
					listeners.remove(listener);
				}
			}
		}
	}

	/** 关闭连接, 下次发送时重连 */
	private void close(Socket s){
		if(s == null){
			return;
		}
		try {
			s.close();
		} catch (IOException e) {
		}
		// The field is cleared only if it still holds this socket, so an old read thread ending
		// does not drop a newer connection.
		if(socket == s){
			socket = null;
		}
	}
}
