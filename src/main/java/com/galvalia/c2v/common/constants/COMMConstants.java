/*
 * Shared intent keys, the automatic-language value and full screen class names.
 */
package com.galvalia.c2v.common.constants;

/**
 * 共通定数
 */
public class COMMConstants {
	public static final String PARAM_KEY_MSG = "msg";
	/**
	 * PhoneInfoUtil reads its Context under this key and answers under PARAM_KEY_RIMEI.
	 */
	public static final String PARAM_KEY_IMEI = "imei";
	public static final String PARAM_KEY_RIMEI = "rimei";
	// 表示言語：端末言語
	public static final String LANG_AUTO = "";
	/**
	 * Full class names, the form Intent.setClassName expects.
	 */
	public static final String TARGETACTIVITY_NFC_START = "com.galvalia.c2v.common.activity.NfcStartActivity";
	public static final String TARGETACTIVITY_URL_NCODE = "com.galvalia.c2v.common.activity.NCodeActivity";
	public static final String TARGETACTIVITY_SETTING = "com.galvalia.c2v.common.activity.SettingActivity";
}
