/*
 * Robolectric's ShadowSmsManager records what the app sends. handOn, which Host.run calls in every
 * slice, looks at the most recent text and passes it to UmServer.onSms with the phone's line-1
 * number as the sender. setOwnNumber must run before the text is handed on, because the sender is
 * read at that moment.
 */
package cn.beldano.um2.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import umserver.UmServer;

/**
 * The phone's side of the SMS gateway: each text that the app sends to the stand-in's gateway
 * number reaches the stand-in, from the phone's own number (the line-1 number).
 */
public final class SmsGateway {
	/**
	 * Holds the params object already passed on, compared by identity, so the same recorded text
	 * is delivered once. It is static and so persists across tests.
	 */
	private static ShadowSmsManager.TextSmsParams handed;

	/** Gives the phone its own number. */
	public static void setOwnNumber(String number) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setLine1Number(number);
	}

	/** Hands the last text sent, if it went to the gateway and is new, to the stand-in. */
	static void handOn(UmServer server) {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// Only the latest send is seen: if the app sends two texts between slices, only the second
		// reaches the server. The destination must equal the gateway number exactly.
		if (sms != null && sms != handed && server.smsGateway.equals(sms.getDestinationAddress())) {
			handed = sms;
			TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
			server.onSms(tm.getLine1Number(), sms.getText());
		}
	}
}
