/*
 * Compares two DeviceProfile entries by the key from PinyinHelper.toPinyin. Keys starting with an
 * upper-case A to Z rank ahead of all others.
 */
package cn.beldano.um2.toolKits;

import cn.beldano.um2.data.DeviceProfile;

import java.util.Comparator;

/**
 * Orders contacts by the pinyin of their names (A-Z, then the rest), then by name. The mode is
 * kept for the callers; every mode sorts the same way.
 */
public final class ContactComparator implements Comparator {
	private final int mode;
	private final PinyinHelper pinyinHelper = new PinyinHelper();

	public ContactComparator(int mode) {
		this.mode = mode;
	}

	public final int compare(Object first, Object second) {
		String name1 = ((DeviceProfile) first).getName();
		String name2 = ((DeviceProfile) second).getName();
		String key1 = pinyinHelper.toPinyin(name1);
		String key2 = pinyinHelper.toPinyin(name2);
		boolean letter1 = key1.length() > 0 && key1.charAt(0) >= 'A' && key1.charAt(0) <= 'Z';
		boolean letter2 = key2.length() > 0 && key2.charAt(0) >= 'A' && key2.charAt(0) <= 'Z';
		// A key starting with 'Z' sorts before one starting with '#', a digit or nothing, even
		// though compareTo alone would put those first.
		if (letter1 != letter2) {
			return letter1 ? -1 : 1;
		}
		int flag = key1.compareTo(key2);
		// Falls back to the raw names so two different names with equal keys still order
		// consistently.
		return flag != 0 ? flag : name1.compareTo(name2);
	}
}
