/*
 * Plain stand-in for the WeChat SDK's IWXAPI (the SDK is not served under this package): only the
 * member the app calls.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** Registers the app id with WeChat; true when registered. */
	boolean registerApp(String appId);
}
