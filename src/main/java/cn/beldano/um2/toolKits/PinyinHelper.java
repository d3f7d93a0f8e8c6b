/*
 * Converts Han text to upper-case pinyin through one ICU transliterator shared by every instance,
 * and matches names against a search keyword by checking the upper-cased name first and then its
 * pinyin, reduced to letters and digits.
 */
package cn.beldano.um2.toolKits;

import android.icu.text.Transliterator;

/**
 * Chinese names as pinyin letters, for sorting, letter sections and search.
 */
public final class PinyinHelper {
	private static Transliterator transliterator;

	public static final class Match {
		public boolean matched;
	}

	// Upper-case pinyin without tones or spaces; other characters are kept.
	public String toPinyin(String text) {
		if (text == null) {
			return "";
		}
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		// The spaces the transliterator puts between syllables are removed, so several characters
		// come out as one run of letters.
		return transliterator.transliterate(text).replace(" ", "").toUpperCase();
	}

	// Letters and digits only, upper case.
	public static String normalize(String text) {
		return text.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
	}

	// Whether the name, or its pinyin, contains the normalized keyword.
	public Match match(String name, String keyword) {
		Match match = new Match();
		// The keyword is used as given, so a lower-case keyword does not meet the letters of
		// either upper-cased form.
		match.matched = name.toUpperCase().contains(keyword) || normalize(toPinyin(name)).contains(keyword);
		return match;
	}
}
