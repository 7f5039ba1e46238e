package cn.com.cytatro.interfaces;

import java.util.HashMap;

/**
 * 位置上报结果回调
 */
public interface GetLBSInterface {
	/**
	 * 上报失败
	 */
	public void onError();
	/**
	 * @param map 服务器返回的结果（"msg"、"Distance"、"URL"）
	 */
	public void onSuccess(HashMap map);
}
