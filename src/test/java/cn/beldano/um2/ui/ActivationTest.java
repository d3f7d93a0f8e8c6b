package cn.beldano.um2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.SmsManager;
import android.widget.EditText;

import cn.beldano.um2.R;
import cn.beldano.um2.host.CallLogProvider;
import cn.beldano.um2.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import umserver.UmServer;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
	UmServer server;

	@Before
	public void startServer() throws Exception {
		String address = System.getProperty("um.server");
		server = new UmServer(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1))).start();
		CallLogProvider.register();
		Host.allowTabs();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private SharedPreferences account() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UM2config", Context.MODE_PRIVATE);
	}

	@Test
	public void chinaActivationTextsTheGatewayBindsLogsInAndSavesTheAccount() throws Exception {
		Activity launcher = Robolectric.buildActivity(ActivateMainActivity.class).setup().get();
		ActivateActivity activate = (ActivateActivity) Host.next(launcher, 5000);
		Host.run(500);
		((EditText) activate.findViewById(R.id.phone_activate)).setText("13800000001");
		activate.activateButton.performClick();

		Activity main = Host.next(activate, 10000);
		assertNotNull("activation reaches the main tabs", main);
		assertTrue(main instanceof MainActivity);

		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(server.smsGateway, sms.getDestinationAddress());
		int umid = account().getInt("UMid", 0);
		assertTrue(sms.getText().startsWith("[UMREG" + umid + "]"));
		assertTrue(account().getBoolean("isActivated", false));
		assertEquals("13800000001", account().getString("phoneNum", ""));
		assertEquals(Integer.valueOf(umid), server.byPhone.get("13800000001"));
		assertTrue("logged in", server.sessions.containsKey(umid));
	}
}
