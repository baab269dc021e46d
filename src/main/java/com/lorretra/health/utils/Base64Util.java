/*
 * Converts strings to and from Base64 using the platform default charset and DEFAULT flag, whose
 * encoded output wraps lines.
 */
package com.lorretra.health.utils;

import android.util.Base64;

/**
 * Base64编解码工具
 *
 */
public class Base64Util {

	/**
	 * base64编码
	 */
	public static String encode(String src){
		return Base64.encodeToString(src.getBytes(), Base64.DEFAULT);
	}
	/**
	 * base64解码
	 */
	public static String decode(String base64){
		byte[] base64byte = Base64.decode(base64.getBytes(), Base64.DEFAULT);
		return new String(base64byte);
	}
}
