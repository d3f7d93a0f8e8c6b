/*
 * Stateless text helpers: format checks for IP, phone, email and Chinese text, formatters for
 * times, durations, byte counts and distances, and small lookups between the circle-type and sex
 * codes and their labels. Date and time output uses the device's default time zone, and each call
 * creates a new SimpleDateFormat, so no formatter is shared between threads. getCountries is the
 * only method that touches other state, the static country list of ChooseCountryActivity.
 */
package cn.beldano.um2.toolKits;

import cn.beldano.um2.data.CountryInfo;
import cn.beldano.um2.ui.ChooseCountryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public final class StringUtils {

	public static final String noDataPrompt = "暂无推荐应用";
	/**
	 * The index is the circle type code; getCircleTypeName falls back to index 0 for codes outside
	 * 0 to 5.
	 */
	private static final String[] CIRCLE_TYPES = new String[] { "其他", "家人", "同学", "朋友", "同事", "讨论组" };
	/**
	 * Indexes 0 and 1 are the sex codes read by getSexName and returned by getSexCode.
	 */
	private static final String[] SEXES = new String[] { "男", "女" };

	/**
	 * Checks only the shape of four groups of 1 to 3 digits; the 0-255 range is tested in isIp.
	 */
	private static final Pattern IP = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	/**
	 * A dotted IPv4 address, each part 0-255.
	 */
	public static boolean isIp(String text) {
		if (text == null || !IP.matcher(text).matches()) {
			return false;
		}
		for (String part : text.split("\\.")) {
			if (Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The first character of a name, shown in place of a photo; "" when there is none.
	 */
	public static String getDisplayInitial(String name) {
		if (name == null || name.trim().length() == 0) {
			return "";
		}
		// The result is trimmed too, so "  Li" gives "L".
		return name.trim().substring(0, 1);
	}

	/**
	 * The day of a time in milliseconds.
	 */
	public static String formatDay(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * Seconds as hours, minutes and seconds: "1时2分3秒" for "ch", else "01:02:03".
	 */
	public static String formatDuration(long seconds, String lang) {
		long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
		if ("ch".equals(lang)) {
			// Minutes show whenever hours do: 3723 gives "1时2分3秒", 3603 gives "1时0分3秒" and 63
			// gives "1分3秒".
			return (h > 0 ? h + "时" : "") + (h > 0 || m > 0 ? m + "分" : "") + s + "秒";
		}
		// Hours do not wrap at 24: 90000 seconds gives "25:00:00".
		return String.format("%02d:%02d:%02d", h, m, s);
	}

	public static String formatDuration(long seconds) {
		return formatDuration(seconds, "ch");
	}

	/**
	 * A mainland mobile number, 11 digits from 13x to 19x; spaces, dashes and a leading +86 or 86
	 * are ignored.
	 */
	public static boolean isMobileNumber(String text) {
		if (text == null) {
			return false;
		}
		String number = text.replace(" ", "").replace("-", "");
		if (number.startsWith("+86")) {
			number = number.substring(3);
		} else if (number.startsWith("86") && number.length() == 13) {
			number = number.substring(2);
		}
		return number.matches("1[3-9]\\d{9}");
	}

	// Letters and digits only, at least one.
	public static boolean isNumAndLetter(String text) {
		return text != null && text.matches("[A-Za-z0-9]+");
	}

	public static boolean isEmail(String text) {
		// \w covers letters, digits and underscore, and the domain needs at least one dot.
		return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	// Every character is a Chinese one.
	public static boolean isChinese(String text) {
		if (isEmpty(text)) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Accepts only U+4E00 to U+9FA5, so Chinese punctuation, full-width digits and
			// extension characters fail.
			if (c < '\u4e00' || c > '\u9fa5') {
				return false;
			}
		}
		return true;
	}

	// A Chinese character counts 2, any other 1.
	public static int getWordCount(String text) {
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			// Any character above 0xff counts 2, not only Chinese ones: "ab中" counts 4.
			count += text.charAt(i) > 0xff ? 2 : 1;
		}
		return count;
	}

	// Server time in seconds as milliseconds.
	public static long convertTime(long seconds) {
		return seconds * 1000;
	}

	// Server time: seconds since 1970.
	public static Date toDate(double seconds) {
		// The fraction is truncated to whole milliseconds: 1.2345 gives 1234 ms.
		return new Date((long) (seconds * 1000));
	}

	// A byte count as B, KB, MB or GB.
	public static String formatFlow(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		if (bytes < 1024 * 1024) {
			// Two decimals in the default locale: 1536 bytes gives "1.50KB".
			return String.format("%.2fKB", bytes / 1024.0);
		}
		if (bytes < 1024L * 1024 * 1024) {
			return String.format("%.2fMB", bytes / (1024.0 * 1024));
		}
		return String.format("%.2fGB", bytes / (1024.0 * 1024 * 1024));
	}

	public static String getCircleTypeName(int type) {
		return type >= 0 && type < CIRCLE_TYPES.length ? CIRCLE_TYPES[type] : CIRCLE_TYPES[0];
	}

	public static String getSexName(int code) {
		// Unknown codes give "", and getSexCode below returns -1 for any unmatched name, null
		// included.
		return code >= 0 && code < SEXES.length ? SEXES[code] : "";
	}

	public static int getSexCode(String name) {
		for (int i = 0; i < SEXES.length; i++) {
			if (SEXES[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	// A new picture file name: the prefix, the time in milliseconds and ".jpg".
	public static String createFileName(String prefix) {
		// Two calls within one millisecond return the same name.
		return prefix + System.currentTimeMillis() + ".jpg";
	}

	// The countries of the country screen, loaded here when that screen has not been opened yet.
	public static List<CountryInfo> getCountries() {
		if (ChooseCountryActivity.countryList.isEmpty()) {
			ChooseCountryActivity.loadCountries();
		}
		// Returns a copy, so callers can change it without touching the shared list.
		return new ArrayList<CountryInfo>(ChooseCountryActivity.countryList);
	}

	// The values in the given order of indexes.
	public static ArrayList<String> reorder(int[] order, String[] values) {
		ArrayList<String> list = new ArrayList<String>();
		for (int index : order) {
			// An index outside values throws ArrayIndexOutOfBoundsException.
			list.add(values[index]);
		}
		return list;
	}

	public static String join(ArrayList<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				// Items are separated by colons with nothing before the first, so an empty list
				// gives "".
				sb.append(':');
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	// The middle four digits of an 11-digit number as "****".
	public static String maskPhone(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// Keeps the first 3 digits and everything from index 7: "13812345678" gives "138****5678".
		// Null or shorter input comes back unchanged.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	public static String toDateString(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	// "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when it is neither.
	public static Date parseDate(String text) {
		try {
			// The longer pattern is tried first because the date-only one parses a prefix and
			// would accept a full timestamp while dropping its time.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd").parse(text);
			} catch (ParseException e2) {
				return null;
			}
		}
	}

	// A date typed as year-month-day with any number of digits, as "yyyy-MM-dd".
	public static String formatDate(String date) {
		// Splits on runs of non-digits: "12/3/4" gives "0012-03-04"; with fewer than three parts
		// the input comes back unchanged.
		String[] parts = date.trim().split("\\D+");
		if (parts.length < 3) {
			return date;
		}
		return String.format("%04d-%02d-%02d", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}

	// "今天", "昨天", or the day of the time.
	public static String getDayLabel(long time) {
		Calendar day = Calendar.getInstance();
		// Clearing the time fields gives midnight today in the default time zone.
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		// Anything from midnight on, future times included, counts as today.
		if (time >= day.getTimeInMillis()) {
			return "今天";
		}
		// Yesterday covers the 24 hours before today's midnight.
		if (time >= day.getTimeInMillis() - 24 * 3600 * 1000L) {
			return "昨天";
		}
		return formatDay(time);
	}

	public static List<String> toList(String[] values) {
		List<String> list = new ArrayList<String>();
		for (String value : values) {
			list.add(value);
		}
		return list;
	}

	// A distance in meters, as meters under 1 km, else as km.
	public static String formatDistance(double meters) {
		if (meters < 1000) {
			// The cast truncates: 999.9 gives "999米", and 1500 gives "1.5公里".
			return (int) meters + "米";
		}
		return String.format("%.1f公里", meters / 1000);
	}
}
