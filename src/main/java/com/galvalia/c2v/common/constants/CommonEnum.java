/*
 * Names the target screens; getCode returns the constant's own name, e.g. "NFC_PAGE".
 */
package com.galvalia.c2v.common.constants;

/**
 * 共通列挙
 */
public class CommonEnum {

	/**
	 * 遷移先画面
	 */
	public enum PAGE_INFO {
		NFC_PAGE, NCODE_PAGE, UID_PAGE, SETTING_PAGE, URL_ONE_PAGE, URL_TWO_PAGE, URL_THREE_PAGE;

		public String getCode() {
			return name();
		}
	}
}
