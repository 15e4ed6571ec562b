/*
 * Classifies a single char by the Unicode block it belongs to.
 */
package com.jallalor.mtb.judgement;

/**
 * 判断字符是否为中文（汉字及中文标点）
 */
public class IsChinese {

	/**
	 * Returns true for the CJK ideograph blocks and also for general punctuation, CJK symbols and
	 * the half- and full-width forms block, so a full-width Latin letter such as 'Ａ' also counts
	 * as Chinese.
	 */
	public static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}
}
