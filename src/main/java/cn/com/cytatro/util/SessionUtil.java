/*
 * A static counter guarded by the class lock, so issuing, checking and reset never interleave.
 */
package cn.com.cytatro.util;

/**
 * 请求序号。每个请求取一个新序号，只有最新请求的结果才会被使用；reset 之后之前所有请求的结果都被丢弃。
 */
public class SessionUtil {

	private static int sessionId;

	public static synchronized int nextSessionId() {
		return ++sessionId;
	}

	public static synchronized boolean isCurrentSession(int id) {
		return id == sessionId;
	}

	public static synchronized void reset() {
		// Only the count is bumped and no caller receives the new value, so every id handed out
		// before no longer matches.
		sessionId++;
	}
}
