// Stand-in for the analytics tracker (obfuscated com.c.a.a_2): logs how long each screen was shown.
package com.c.a;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
	private static final Map<String, Long> resumed = new HashMap<String, Long>();

	// The screen is left.
	public static synchronized void a(Context context) {
		Long start = resumed.remove(context.getClass().getName());
		if (start != null) {
			Log.i("tracker", context.getClass().getSimpleName() + " shown " + (System.currentTimeMillis() - start) + " ms");
		}
	}

	// The screen is shown.
	public static synchronized void b(Context context) {
		resumed.put(context.getClass().getName(), System.currentTimeMillis());
	}
}
