/*
 * Shows lowercase ASCII letters as uppercase while the stored text stays unchanged:
 * ReplacementTransformationMethod maps each character to the one at the same index in the other
 * array.
 */
package com.jallalor.mtb.share;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框中的小写字母显示为大写（SN、车架号、发动机号）
 */
public class EditTextInfo extends ReplacementTransformationMethod {
	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}
