/* Stand-in for the maker's auth library, which is not served: only the members this app calls. */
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

	/** The first last known fix of the enabled providers as "longitude"/"latitude" ("" when none), and the time as "locationTime". */
	public Map<String, String> getLocationInfo(long time) {
		Location fix = null;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : manager.getProviders(true)) {
				fix = fix != null ? fix : manager.getLastKnownLocation(provider);
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		}
		Map<String, String> info = new HashMap<>();
		info.put("longitude", fix == null ? "" : String.valueOf(fix.getLongitude()));
		info.put("latitude", fix == null ? "" : String.valueOf(fix.getLatitude()));
		info.put("locationTime", String.valueOf(time));
		return info;
	}
}
