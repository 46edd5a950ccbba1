/*
 * True for null or a zero-length string; spaces count as content.
 */
package com.obsalio.bbclearningenglish.utils;

public final class StringUtils {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
