/*
 * Encodes a string's UTF-8 bytes as single-line Base64; NO_WRAP leaves out newlines.
 */
package com.jallalor.mtb.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 编码（UTF-8 文本）
 */
public class Base64Coder {

	public static String encodeString(String s) {
		return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
