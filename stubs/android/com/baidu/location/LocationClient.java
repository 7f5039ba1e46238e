/*
 * Plain stand-in for the Baidu location SDK's client (com.baidu.location), which is not served:
 * only the members this app calls. It reports the device's last known position from Android's
 * LocationManager to the registered listeners on the main thread, once on start and then every
 * scanSpan ms while started. No fix, no report.
 */
package com.baidu.location;

import java.util.ArrayList;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Context context;
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		public void run() {
			if (!started)
				return;
			Location fix = lastKnownFix();
			if (fix != null) {
				BDLocation location = new BDLocation(fix);
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
					l.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started)
			return;
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public String getVersion() {
		return "stand-in";
	}

	// The newest of the providers' last known fixes (GPS only when the option opens it).
	private Location lastKnownFix() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null)
			return null;
		Location best = null;
		for (String provider : lm.getProviders(true)) {
			if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps)
				continue;
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
			} catch (SecurityException e) {
				// no location permission: no fix
			}
		}
		return best;
	}
}
