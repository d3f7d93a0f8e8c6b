package cn.beldano.um2;

import android.app.Activity;

import cn.beldano.um2.host.CallLogProvider;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.ui.ActivateMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import umserver.UmServer;

/**
 * The start command (README): brings up the UM stand-in on the port of um.server, runs the
 * launcher under Robolectric as far as the code takes it, and prints each screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		UmServer stand = Host.startServer();
		CallLogProvider.register();
		Host.allowTabs();
		Activity screen = Robolectric.buildActivity(ActivateMainActivity.class).setup().get();
		while (screen != null) {
			Activity next = Host.next(screen, 8000);
			System.out.println("== " + screen.getClass().getSimpleName() + "\n" + Host.screenText(screen));
			screen = next;
		}
		stand.stop();
	}
}
