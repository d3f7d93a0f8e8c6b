/*
 * Casts both arguments to KeyValueEntry, converts each key to pinyin and returns plain
 * String.compareTo, with no tie-break on the raw key.
 */
package cn.beldano.um2.toolKits;

import cn.beldano.um2.data.KeyValueEntry;

import java.util.Comparator;

/**
 * Orders cloud contacts by the pinyin of their names; names with no pinyin come first.
 */
public final class ContactComparator2 implements Comparator {
	private final PinyinHelper pinyinHelper = new PinyinHelper();

	public final int compare(Object first, Object second) {
		String key1 = pinyinHelper.toPinyin(((KeyValueEntry) first).getKey());
		String key2 = pinyinHelper.toPinyin(((KeyValueEntry) second).getKey());
		return key1.compareTo(key2);
	}
}
