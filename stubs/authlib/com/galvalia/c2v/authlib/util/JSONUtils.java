/* Stand-in for the maker's auth library, which is not served: only the members this app calls. */
package com.galvalia.c2v.authlib.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JSONUtils {

	/** The members of a JSON object as a map (JSON null as null); null when the text is no JSON object. */
	public static Map<String, Object> getMap(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			Map<String, Object> map = new HashMap<>();
			for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
				String key = keys.next();
				Object value = object.get(key);
				map.put(key, value == JSONObject.NULL ? null : value);
			}
			return map;
		} catch (JSONException e) {
			return null;
		}
	}
}
