/* Stand-in for the maker's auth library, which is not served: only the members this app calls. */
package com.galvalia.c2v.authlib.util;

public class Utilities {

	/** The value as text; null as "". */
	public static String nvl(Object value) {
		return value == null ? "" : value.toString();
	}

	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
