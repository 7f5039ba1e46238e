/*
 * Lazily created singleton, synchronized on creation, that gives out the current hall user through
 * getUserMe.
 */
package com.brasalia.andr.model;

/**
 * 大厅数据
 */
public class HallDataManager {

	private static HallDataManager instance;
	private String userMe;	//当前登录用户, 大厅登录前为null

	public static synchronized HallDataManager getInstance() {
		if (instance == null) {
			instance = new HallDataManager();
		}
		return instance;
	}

	public String getUserMe() {
		return userMe;
	}
}
