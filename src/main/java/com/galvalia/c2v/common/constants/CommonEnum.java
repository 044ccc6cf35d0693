package com.galvalia.c2v.common.constants;

/**
 * 共通列挙
 */
public class CommonEnum {

	/**
	 * 遷移先画面
	 */
	public enum PAGE_INFO {
		NFC_PAGE("1"), NCODE_PAGE("2"), UID_PAGE("3"), SETTING_PAGE("4"),
		URL_ONE_PAGE("5"), URL_TWO_PAGE("6"), URL_THREE_PAGE("7");

		private final String code;

		PAGE_INFO(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}
}
