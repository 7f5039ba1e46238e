/*
 * A game-server packet: a main and sub command plus a raw body, which getDataInputStream wraps for
 * reading and free drops.
 */
package com.mingyou.distributor;

import com.brasalia.comm.io.TDataInputStream;

/**
 * 游戏服务器数据包: 主命令, 子命令和包体
 */
public class NetSocketPak {
	private short mainCmd;
	private short subCmd;
	private byte[] data;

	/** 不带包体的请求包 */
	public NetSocketPak(short mainCmd, short subCmd) {
		// Uses an empty body rather than null, so request packets can still be read through
		// getData.
		this(mainCmd, subCmd, new byte[0]);
	}

	public NetSocketPak(short mainCmd, short subCmd, byte[] data) {
		this.mainCmd = mainCmd;
		this.subCmd = subCmd;
		this.data = data;
	}

	public short getMainCmd() {
		return mainCmd;
	}

	public short getSubCmd() {
		return subCmd;
	}

	public byte[] getData() {
		return data;
	}

	/** 读取包体 */
	public TDataInputStream getDataInputStream() {
		// Each call wraps the current body in a new reader.
		return new TDataInputStream(data);
	}

	/** 释放包体 */
	public void free() {
		// After this getData returns null, so read the body before freeing it.
		data = null;
	}
}
