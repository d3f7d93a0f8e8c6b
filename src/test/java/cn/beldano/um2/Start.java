/*
 * Walks the activation flow with Robolectric: it starts the test server and host hooks, sets the
 * own number, and launches ActivateMainActivity. Each pass runs the host for 300 ms, prints the
 * screen's class name and text, and taps either the visible start button or the activate button on
 * ActivateActivity. It then waits up to 10 s for the next screen. The loop ends when Host.next
 * returns null, and the server is stopped.
 */
package cn.beldano.um2;

import android.app.Activity;
import android.view.View;

import cn.beldano.um2.host.CallLogProvider;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.host.SmsGateway;
import cn.beldano.um2.ui.ActivateActivity;
import cn.beldano.um2.ui.ActivateMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import umserver.UmServer;

/**
 * The start command (README): brings up the UM stand-in on the port of um.server, runs the
 * launcher under Robolectric as far as the code takes it, taps through the guide pages and a +86
 * activation as a new user would, and prints each screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		UmServer stand = Host.startServer();
		CallLogProvider.register();
		Host.allowTabs();
		SmsGateway.setOwnNumber("13800000000");
		Activity screen = Robolectric.buildActivity(ActivateMainActivity.class).setup().get();
		while (screen != null) {
			Host.run(300);
			System.out.println("== " + screen.getClass().getSimpleName() + "\n" + Host.screenText(screen));
			// A new user's taps: past the guide pages, then activate (+86).
			View start = screen.findViewById(R.id.startBtn);
			// The start button is tried first; isShown skips it when it exists but is hidden.
			if (start != null && start.isShown()) {
				start.performClick();
			} else if (screen instanceof ActivateActivity) {
				screen.findViewById(R.id.activateButton).performClick();
			}
			screen = Host.next(screen, 10000);
		}
		stand.stop();
	}
}
