/*
 * Payment outcome callbacks: success, an error message, or a raw parameter map.
 */
package cn.com.cytatro.interfaces;

import java.util.Map;

public interface YeePayInterfaces {
	void onSuccessed();
	void onError(String error);
	void onPamars(Map params);
}
