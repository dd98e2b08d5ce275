package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's LocationClient (com.baidu.location), which asks the device for
 * a fix. This one reads the fix from the system property gardavik.location, as
 * "latitude,longitude,city" (e.g. "31.2304,121.4737,上海"). Each start() tells the registered
 * listeners once, on the main thread, unless stop() came first: the fix, or null when the
 * property is unset or unreadable.
 */
public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	/** The fix does not depend on the options (see LocationClientOption). */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public String getVersion() {
		return "stand-in";
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = readLocation();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private static BDLocation readLocation() {
		String setting = System.getProperty("gardavik.location");
		if (setting == null) {
			return null;
		}
		String[] parts = setting.split(",", 3);
		try {
			return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
					parts.length > 2 ? parts[2].trim() : "");
		} catch (RuntimeException e) {
			return null;
		}
	}
}
