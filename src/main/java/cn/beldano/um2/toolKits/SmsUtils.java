/*
 * Static helpers around the telephony, connectivity and storage services. Each call takes what it
 * needs from the passed Context or, for exitApp, from MyApp's static fields. SMS can go straight
 * through SmsManager or through the user's composer, while email only opens a composer. The SIM
 * and network readers turn missing data, a denied permission or no connection into "", so callers
 * test against "" rather than null. readAreas parses a bundled asset into AreaItem rows and
 * swallows read errors.
 */
package cn.beldano.um2.toolKits;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.AreaItem;
import cn.beldano.um2.service.UMService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Phone-side helpers: SMS, SIM and network state, the SD card, and leaving the app.
 */
public final class SmsUtils {

	// Sends the text in the background; a long text goes as several parts.
	public static void sendSms(String to, String text) {
		SmsManager manager = SmsManager.getDefault();
		// 70 characters fit one message in any encoding; longer texts go in parts.
		if (text.length() <= 70) {
			// Null sent and delivery intents mean the send result is not reported back to the app.
			manager.sendTextMessage(to, null, text, null, null);
			return;
		}
		// divideMessage splits the text at the carrier's encoding limit, and the parts go out as
		// one multipart message.
		ArrayList<String> parts = manager.divideMessage(text);
		manager.sendMultipartTextMessage(to, null, parts, null, null);
	}

	// Opens the SMS composer with the number(s) and the text filled in.
	public static void sendSms(Context context, String to, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
		intent.putExtra("sms_body", text);
		// NEW_TASK lets this start from a context that is not an Activity, such as the
		// application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void sendEmail(Context context, String address) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// "" when there is no SIM.
	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = null;
		try {
			imsi = tm.getSubscriberId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return imsi == null ? "" : imsi;
	}

	// The number of the SIM, "" when unknown.
	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String number = null;
		try {
			number = tm.getLine1Number();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return number == null ? "" : number;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is still connecting counts as offline here.
		return (info != null && info.isConnected()) ? info : null;
	}

	// The same as getNetworkName: callers compare it with "mobile" and "WIFI", and "" when offline.
	public static String getNetworkType(Context context) {
		return getNetworkName(context);
	}

	// "WIFI" or "mobile", "" when offline.
	public static String getNetworkName(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null) {
			return "";
		}
		// Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "mobile";
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean ensureDirectory(File dir) {
		// exists() is also true for a plain file at that path, so a true result does not prove a
		// directory.
		return dir.exists() || dir.mkdirs();
	}

	public static int randomInt() {
		// With this bound, nextInt yields 0 to Integer.MAX_VALUE - 1, from a fresh Random on each
		// call.
		return new Random().nextInt(Integer.MAX_VALUE);
	}

	/**
	 * The area table from the asset "area.txt", one "serialno,name,parent serialno,level" a line;
	 * an empty list when there is none.
	 */
	public static List<AreaItem> readAreas(Context context) {
		List<AreaItem> list = new ArrayList<AreaItem>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("area.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Fields are split on every comma, so a name containing a comma shifts the later
				// fields; lines with fewer than four fields are skipped.
				String[] parts = line.split(",");
				if (parts.length < 4) {
					continue;
				}
				AreaItem item = new AreaItem();
				// A non-numeric number throws NumberFormatException, which ends the loop and
				// returns the rows read so far.
				item.setSerialno(Integer.parseInt(parts[0].trim()));
				item.setSname(parts[1].trim());
				item.setFserialno(Integer.parseInt(parts[2].trim()));
				item.setLeveltype(Integer.parseInt(parts[3].trim()));
				list.add(item);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	// Stops the service, closes the current screen and ends the process.
	public static void exitApp() {
		MyApp app = MyApp.instance;
		// The service is stopped through the application context before the process dies.
		app.stopService(new Intent(app, UMService.class));
		if (MyApp.currentActivity != null) {
			MyApp.currentActivity.finish();
		}
		// Ends this process at once, so nothing after this call runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
