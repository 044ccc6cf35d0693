/*
 * Reads the device's ANDROID_ID through a Context passed in a map under PARAM_KEY_IMEI and returns
 * it in a new map under PARAM_KEY_RIMEI.
 */
package com.galvalia.c2v.common.util;

import android.content.Context;
import android.provider.Settings;

import com.galvalia.c2v.common.constants.COMMConstants;

import java.util.HashMap;

/**
 * 端末情報取得(PARAM_KEY_IMEIにContextを渡す)
 */
public class PhoneInfoUtil {
	private final Context context;

	public PhoneInfoUtil(HashMap<String, Object> map) {
		// A map without that key leaves context null.
		context = (Context) map.get(COMMConstants.PARAM_KEY_IMEI);
	}

	/**
	 * 端末ID(ANDROID_ID)をPARAM_KEY_RIMEIで返す
	 */
	public HashMap<String, Object> getResulMap() {
		HashMap<String, Object> result = new HashMap<>();
		result.put(COMMConstants.PARAM_KEY_RIMEI,
				Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		return result;
	}
}
