package cn.beldano.um2.toolKits;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public final class StringUtils {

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
			return (h > 0 ? h + "时" : "") + (h > 0 || m > 0 ? m + "分" : "") + s + "秒";
		}
		return String.format("%02d:%02d:%02d", h, m, s);
	}
}
