/*
 * Read-only holder for one product offered in a game player event: name, price text and
 * description are set in the constructor, and no setters are defined.
 */
package com.brasalia.andr.model;

/**
 * 游戏玩家活动的订购商品
 */
public class GamePlayerProduct {

	private String name;	//商品名称
	private String price;	//价格说明
	private String info;	//商品介绍

	public GamePlayerProduct(String name, String price, String info) {
		this.name = name;
		this.price = price;
		this.info = info;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getInfo() {
		return info;
	}
}
