/* Stand-in for the maker's auth library, which is not served: only the members this app calls. */
package com.galvalia.c2v.authlib.constant;

public class AuthEnum {

	public enum AUTH_RESULT {
		SUCCESS, FAKE, NONE;

		public String getCode() {
			return name();
		}
	}

	public enum DEVICE_TYPE {
		ANDROID;

		public String getCode() {
			return name();
		}
	}

	public enum AUTH_TYPE {
		RFID;

		public String getCode() {
			return name();
		}
	}
}
