/*
 * Robolectric test that walks the app's start path for an account that is already activated. It
 * seeds the shared preferences and launches ActivateActivity. It waits until that activity has
 * started MainActivity, then builds MainActivity from that same intent. Finally it checks that
 * each of the five tabs shows its expected screen.
 */
package cn.beldano.um2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.host.CallLogProvider;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.ui.circle.Circle_Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void activatedAccountReachesMainAndItsFiveTabs() throws Exception {
		// Seeds the preferences as an account that is past the guide page and already activated.
		// commit writes synchronously, so the values are stored before the config is reloaded.
		RuntimeEnvironment.getApplication().getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit()
				.putBoolean("isShowGuidePage", false).putBoolean("isActivated", true)
				.putInt("UMid", 10001).putString("phoneNum", "13800000001").commit();
		MyApp.instance.loadConfig(MyApp.instance);

		ActivateActivity activate = Robolectric.buildActivity(ActivateActivity.class).setup().get();
		Intent main = null;
		// Polls for about 5 seconds in 50 rounds of 100 ms. Each sleep lets background work run,
		// each idle runs whatever that work posted to the main looper, and the loop stops as soon
		// as ActivateActivity has started an activity.
		for (int i = 0; i < 50 && main == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			main = shadowOf(activate).getNextStartedActivity();
		}
		assertNotNull("the start reaches MainActivity", main);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		Host.allowTabs();
		CallLogProvider.register();
		// MainActivity is built from the exact intent that ActivateActivity sent, so it starts the
		// way the app itself would launch it.
		MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		Class[] screens = { Calllog_DialActivity.class, AddressBookActivity_Ver3.class, Circle_Main.class,
				MessageActivity_Ver3.class, MoreAppActivity.class };
		// Tabs are numbered from 1, so tab n must show screens[n - 1]; for example, tab 3 must
		// show Circle_Main.
		for (int tab = 1; tab <= 5; tab++) {
			tabs.switchTab(tab);
			assertTrue("tab " + tab, screens[tab - 1].isInstance(tabs.getLocalActivityManager().getCurrentActivity()));
		}
	}
}
