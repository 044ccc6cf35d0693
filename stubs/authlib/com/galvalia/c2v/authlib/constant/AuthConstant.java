/* Stand-in for the maker's auth library, which is not served: only the members this app calls. */
package com.galvalia.c2v.authlib.constant;

public class AuthConstant {
	/** Placeholder for the web service password; the app sends its MD5. */
	public static final String WS_PASSWORD = "WS_PASSWORD_PLACEHOLDER";
}
