/*
 * Shared single instance that turns Chinese text into lowercase ASCII pinyin with spaces removed;
 * the ICU transliterator is built on the first call and reused afterward.
 */
package com.jallalor.mtb.sortlistview;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写，不带声调和空格），非汉字原样转为小写
 */
public class CharacterParser {
	private static CharacterParser characterParser = new CharacterParser();
	private Transliterator transliterator;

	public static CharacterParser getInstance() {
		return characterParser;
	}

	public String getSelling(String chs) {
		// Null input yields an empty string rather than an exception.
		if (chs == null) {
			return "";
		}
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		return transliterator.transliterate(chs).replace(" ", "");
	}
}
