/*
 * Holds three yes/no flags for a player, each parsed once from a string code in the constructor
 * and afterwards read or changed only through plain getters and setters.
 */
package com.brasalia.andr.model;

public class GamePlayer {

	private boolean isOpen; // 1 开通建议认证通道
	private boolean isOrder; // 是否订购游戏列表内的任意一个此通道支持的计费点
	private boolean isGet; // 是否领取游戏大厅红包

	// 0 不开通建议认证通道
	public GamePlayer(String isOpen, String isOrder, String isGet) {
		// Only the exact string "1" gives true; "0", empty, null or any other text gives false,
		// and null cannot throw because equals is called on the literal.
		this.isOpen = "1".equals(isOpen) ? true : false;
		this.isOrder = "1".equals(isOrder) ? true : false;
		this.isGet = "1".equals(isGet) ? true : false;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public boolean isOrder() {
		return isOrder;
	}

	public void setOrder(boolean isOrder) {
		this.isOrder = isOrder;
	}

	public boolean isGet() {
		return isGet;
	}

	public void setGet(boolean isGet) {
		this.isGet = isGet;
	}

}
