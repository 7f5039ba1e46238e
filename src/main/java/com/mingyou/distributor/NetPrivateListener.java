/*
 * Selects game-server packets by {main, sub} command pairs given at construction; accept matches a
 * pair and a subclass's doReceive handles the packet. onlyRun starts true, marking the listener as
 * handling one reply and then being removed.
 */
package com.mingyou.distributor;

/**
 * 游戏服务器数据包监听, 只接收构造时给出的 {主命令, 子命令} 协议
 */
public abstract class NetPrivateListener {
	private short[][] protocols;
	private boolean onlyRun = true;		//true 只处理一次应答后移除

	public NetPrivateListener(short[][] protocols) {
		this.protocols = protocols;
	}

	/** 处理数据包, 返回true表示已处理 */
	public abstract boolean doReceive(NetSocketPak packet);

	public void setOnlyRun(boolean onlyRun) {
		this.onlyRun = onlyRun;
	}

	public boolean isOnlyRun() {
		return onlyRun;
	}

	/** 是否接收该协议的数据包 */
	public boolean accept(short mainCmd, short subCmd) {
		// Linear scan in which each entry needs at least two shorts, main at index 0 and sub at
		// index 1; with {{1,2},{1,5}}, accept(1,5) is true and accept(2,1) false.
		for (short[] protocol : protocols) {
			if (protocol[0] == mainCmd && protocol[1] == subCmd) {
				return true;
			}
		}
		return false;
	}
}
