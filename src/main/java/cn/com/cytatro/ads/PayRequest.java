package cn.com.cytatro.ads;

import android.content.Context;

import cn.com.cytatro.interfaces.YeePayInterfaces;

import java.util.HashMap;

//支付请求持有：上下文 context、(支付回调接口 YeePayInterfaces)、请求数据 params
class PayRequest {
	/**
	 * obj of code 13. It needs a "url" entry.
	 */
	HashMap params;
	Context context;
	YeePayInterfaces payCallback;
}
