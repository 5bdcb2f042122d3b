/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served by Maven Central).
 * It acts as the device: each start() reports, on the main looper, a network fix (type 161) at the place given
 * by the system properties hitpool.location.lat, hitpool.location.lng and hitpool.location.city
 * (default 39.9042, 116.4074, 北京市).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation location = new BDLocation(
					Double.parseDouble(System.getProperty("hitpool.location.lat", "39.9042")),
					Double.parseDouble(System.getProperty("hitpool.location.lng", "116.4074")),
					System.getProperty("hitpool.location.city", "北京市"),
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
