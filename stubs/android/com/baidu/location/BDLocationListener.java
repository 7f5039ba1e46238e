/*
 * Plain stand-in for the Baidu location SDK's listener interface (com.baidu.location), which is not
 * served: only the members this app calls. See LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {

	/** A position fix. */
	void onReceiveLocation(BDLocation location);

	/** A POI search result; the stand-in never sends one. */
	void onReceivePoi(BDLocation location);
}
