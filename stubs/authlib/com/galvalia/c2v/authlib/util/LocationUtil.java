/*
 * Stand-in for the maker's auth library (com.galvalia.c2v.authlib), which is not served:
 * only the members this app calls, written from its callers.
 */
package com.galvalia.c2v.authlib.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

public class LocationUtil {
	private final Context context;

	public LocationUtil(Context context) {
		this.context = context;
	}

	/** The newest last known fix as "longitude"/"latitude" ("" when none) and the given time as "locationTime". */
	public Map<String, String> getLocationInfo(long time) {
		Location best = null;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			for (String provider : manager.getProviders(true)) {
				try {
					Location location = manager.getLastKnownLocation(provider);
					if (location != null && (best == null || location.getTime() > best.getTime())) {
						best = location;
					}
				} catch (SecurityException e) {
					// no location permission: no fix
				}
			}
		}
		Map<String, String> info = new HashMap<>();
		info.put("longitude", best == null ? "" : String.valueOf(best.getLongitude()));
		info.put("latitude", best == null ? "" : String.valueOf(best.getLatitude()));
		info.put("locationTime", String.valueOf(time));
		return info;
	}
}
