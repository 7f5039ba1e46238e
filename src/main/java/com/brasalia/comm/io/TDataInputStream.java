package com.brasalia.comm.io;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 读取服务器数据包的数据流; front (default) reads the high byte first, setFront(false) the low
 * byte first, as the game server sends it.
 */
public class TDataInputStream {
	private ByteBuffer buffer;

	public TDataInputStream(byte[] data) {
		buffer = ByteBuffer.wrap(data);
		setFront(true);
	}

	/** true 高字节在前, false 低字节在前 */
	public void setFront(boolean front) {
		buffer.order(front ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
	}

	public int readInt() {
		return buffer.getInt();
	}

	public short readShort() {
		return buffer.getShort();
	}
}
