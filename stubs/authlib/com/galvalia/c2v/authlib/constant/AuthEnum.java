/*
 * Stand-in for the maker's auth library (com.galvalia.c2v.authlib), which is not served:
 * only the members this app calls, written from its callers.
 */
package com.galvalia.c2v.authlib.constant;

public class AuthEnum {

	public enum AUTH_RESULT {
		SUCCESS("SUCCESS"), FAKE("FAKE"), NONE("NONE");

		private final String code;

		AUTH_RESULT(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	public enum DEVICE_TYPE {
		ANDROID("ANDROID");

		private final String code;

		DEVICE_TYPE(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	public enum AUTH_TYPE {
		RFID("RFID");

		private final String code;

		AUTH_TYPE(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}
}
