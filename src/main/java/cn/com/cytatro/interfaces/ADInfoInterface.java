package cn.com.cytatro.interfaces;

/**
 * 广告请求结果回调
 *
 */
public interface ADInfoInterface {
	/**
	 * 错误消息
	 * @param code {0 未获取到接口信息,联网失败;1 广告暂无信息;2 数据出错}
	 */
	public void onError(int code);
	/**
	 * 成功信息
	 */
	public void onSuccessed();
}
