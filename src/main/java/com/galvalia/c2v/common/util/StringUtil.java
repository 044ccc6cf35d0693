/*
 * Null-tolerant string helpers: null and "" both count as empty, and isEqual treats two nulls as
 * equal.
 */
package com.galvalia.c2v.common.util;

/**
 * 文字列共通処理
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isEqual(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}
}
