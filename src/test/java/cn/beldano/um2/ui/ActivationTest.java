/*
 * Runs the launcher, the activation screens and the heartbeat under Robolectric against a UmServer
 * started afresh for every test. Each test checks the screens reached and what the server and
 * UM2config record. Each test begins with the static ActivateActivity.defaultCountry reset to
 * China with dial code 86, because tests that pick another country leave it changed.
 * activationScreen turns the guide pages off and returns the screen the launcher opens; the tests
 * then press buttons and pick up the next screen through Host.next.
 */
package cn.beldano.um2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.broadcast.HeartbeatBroadcast;
import cn.beldano.um2.data.CountryInfo;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.host.CallLogProvider;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.host.SmsGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import umserver.UmServer;

/** Start-up routing, the activation paths and staying online, against the UM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
	/**
	 * A new server for each test, unlike MoreTest's shared one, so numbers, bindings and sessions
	 * never carry over between tests.
	 */
	UmServer server;

	@Before
	public void startServer() throws Exception {
		server = Host.startServer();
		CallLogProvider.register();
		Host.allowTabs();
		ActivateActivity.defaultCountry = new CountryInfo("China", "中国", 86);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private SharedPreferences account() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UM2config", Context.MODE_PRIVATE);
	}

	/** The launcher past the guide pages: the activation screen it opens. */
	private ActivateActivity activationScreen() throws Exception {
		// With the guide flag false, the launcher goes straight on to ActivateActivity.
		account().edit().putBoolean("isShowGuidePage", false).commit();
		Activity launcher = Robolectric.buildActivity(ActivateMainActivity.class).setup().get();
		ActivateActivity activate = (ActivateActivity) Host.next(launcher, 5000);
		Host.run(300);
		return activate;
	}

	@Test
	public void newInstallShowsTheGuidePagesThenTheActivationAndTheAgreement() throws Exception {
		ActivateMainActivity launcher = Robolectric.buildActivity(ActivateMainActivity.class).setup().get();
		assertNotNull("guide pages", launcher.findViewById(R.id.ScrollLayout));
		// On a new install the guide is shown and nothing starts until its start button is
		// pressed.
		assertNull(shadowOf(launcher).getNextStartedActivity());
		launcher.findViewById(R.id.startBtn).performClick();
		// The button stores isShowGuidePage as false, so later launches skip the guide.
		assertFalse(account().getBoolean("isShowGuidePage", true));
		assertTrue(Host.next(launcher, 2000) instanceof ActivateActivity);

		launcher.findViewById(R.id.main_userAgreementTV).performClick();
		Activity agreement = Host.next(launcher, 2000);
		assertTrue(agreement instanceof UserAgreementActivity);
		assertTrue(Host.screenText(agreement).contains(agreement.getString(R.string.user_agreement)));
	}

	@Test
	public void withoutNetworkTheDialogOpensTheNetworkSettings() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the activation screen shows a dialog on start.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivateActivity activate = activationScreen();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(100);
		Intent settings = shadowOf(activate).getNextStartedActivity();
		// Skips explicit intents for app screens; the settings intent carries only an action and
		// no component.
		while (settings != null && settings.getComponent() != null) {
			settings = shadowOf(activate).getNextStartedActivity();
		}
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
	}

	@Test
	public void chinaActivationTextsTheGatewayWhichBindsThePhonesNumber() throws Exception {
		// The number SmsGateway reports as the device's own is the one activation must bind.
		SmsGateway.setOwnNumber("13800000001");
		ActivateActivity activate = activationScreen();
		activate.activateButton.performClick();

		assertTrue("activation reaches the main tabs", Host.next(activate, 10000) instanceof MainActivity);
		Host.run(500);
		// The last SMS the shadow SmsManager sent is the activation text.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(server.smsGateway, sms.getDestinationAddress());
		int umid = account().getInt("UMid", 0);
		// The text opens with the new UM id; for id 10001 it starts with [UMREG10001].
		assertTrue(sms.getText().startsWith("[UMREG" + umid + "]"));
		assertTrue(account().getBoolean("isActivated", false));
		assertEquals("13800000001", account().getString("phoneNum", ""));
		assertEquals(Integer.valueOf(umid), server.byPhone.get("13800000001"));
		assertTrue("logged in", server.sessions.containsKey(umid));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification posted announces the binding, with both the number and the id.
		Notification binding = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Your number 13800000001 is now bound to UM " + umid, binding.tickerText.toString());
	}

	@Test
	public void chosenCountryFromSearchReachesTheActivationAndCodeScreens() throws Exception {
		ActivateActivity activate = activationScreen();
		activate.findViewById(R.id.chooseCountry_activate).performClick();
		ChooseCountryActivity choose = (ChooseCountryActivity) Host.next(activate, 2000);
		EditText search = (EditText) choose.findViewById(R.id.searchBox_chooseCountry);
		shadowOf(choose).setCurrentFocus(search);
		search.setText("faguo");
		ListView list = (ListView) choose.findViewById(R.id.countrysList_chooseCountry);
		// Filtering can finish later, so the app runs in 100 ms steps, up to 50 times, until one
		// country is left.
		for (int i = 0; i < 50 && list.getAdapter().getCount() != 1; i++) {
			Host.run(100);
		}
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		// Picking the country writes the static defaultCountry, here with dial code 33.
		assertEquals(33, ActivateActivity.defaultCountry.getDialCode());

		// A newly built activation screen reads that static value and shows +33.
		assertTrue(Host.screenText(Robolectric.buildActivity(ActivateActivity.class).setup().get()).contains("+33"));
	}

	@Test
	public void otherCountryActivationBindsTheTypedNumber() throws Exception {
		ActivateActivity.defaultCountry = new CountryInfo("France", "法国", 33);
		ActivateActivity activate = activationScreen();
		((EditText) activate.findViewById(R.id.phone_activate)).setText("612345678");
		activate.activateForeignButton.performClick();

		assertTrue(Host.next(activate, 10000) instanceof MainActivity);
		int umid = account().getInt("UMid", 0);
		assertEquals(Integer.valueOf(umid), server.byPhone.get("612345678"));
		// Foreign activation sets foreigner and stores the code with a leading plus sign.
		assertTrue(MyApp.instance.foreigner);
		assertEquals("+33", account().getString("countryCode", ""));
		assertTrue(server.sessions.containsKey(umid));
	}

	@Test
	public void doneOnTheOtherCountryPhoneKeyboardKeepsTheActivationScreen() throws Exception {
		ActivateActivity.defaultCountry = new CountryInfo("France", "法国", 33);
		ActivateActivity activate = activationScreen();
		EditText phone = (EditText) activate.findViewById(R.id.phone_activate);
		phone.setText("612345678");
		phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Done on the keyboard must neither close the screen nor clear the number.
		assertFalse(activate.isFinishing());
		assertEquals("612345678", phone.getText().toString());
		assertTrue(Host.screenText(activate).contains("+33"));
	}

	@Test
	public void smsCodeActivatesAndAWrongCodeIsRefused() throws Exception {
		// The code screen asks for a code only while the client is online: a signed-in user
		// verifying a number.
		account().edit().putBoolean("isActivated", true).putInt("UMid", 10600)
				.putString("phoneNum", "13800000006").commit();
		MyApp.instance.loadConfig(MyApp.instance);
		// With the stored account, the activation screen logs in and moves on to MainActivity, so
		// the client is online for the code screen.
		assertTrue(Host.next(activationScreen(), 10000) instanceof MainActivity);
		ActivateMainActivity launcher = Robolectric.buildActivity(ActivateMainActivity.class).setup().get();
		// Takes the new launcher's own automatic start off its queue before the foreign button is
		// pressed.
		shadowOf(launcher).getNextStartedActivity();
		launcher.findViewById(R.id.main_activateButton_foreign).performClick();
		Activate_VerificationcodeActivity code = (Activate_VerificationcodeActivity) Host.next(launcher, 2000);
		code.numberEdit.setText("13900000002");
		code.getCodeButton.performClick();
		Host.run(1000);
		// The code the server made for this number; a null here fails the check below.
		Integer sent = server.smsCode("13900000002");
		assertNotNull("the stand-in made a code", sent);

		shadowOf(code).setCurrentFocus(code.verificationEdit);
		// The wrong code always differs from sent: 1234 becomes 1235, and 9999 wraps to 1000
		// instead of 10000.
		code.verificationEdit.setText(String.valueOf(sent == 9999 ? 1000 : sent + 1));
		code.loginButton.performClick();
		Host.run(1000);
		// A refused code keeps the screen and changes the login button's label to the text checked
		// here.
		assertEquals("重新验证", code.loginButton.getText().toString());

		code.verificationEdit.setText(String.valueOf(sent));
		code.loginButton.performClick();
		// The right code moves on to ActivateActivity and binds the new number to the signed-in
		// account.
		assertTrue(Host.next(code, 5000) instanceof ActivateActivity);
		int umid = account().getInt("UMid", 0);
		assertEquals(Integer.valueOf(umid), server.byPhone.get("13900000002"));
		assertEquals("13900000002", account().getString("phoneNum", ""));
		assertTrue(server.sessions.containsKey(umid));
	}

	@Test
	public void returningUserLogsInAndItsHeartbeatKeepsItOnline() throws Exception {
		account().edit().putBoolean("isActivated", true).putInt("UMid", 10500)
				.putString("phoneNum", "13800000005").commit();
		MyApp.instance.loadConfig(MyApp.instance);
		ActivateActivity activate = activationScreen();
		assertTrue(Host.next(activate, 10000) instanceof MainActivity);
		assertTrue("logged in", server.sessions.containsKey(10500));

		// The answer may come before or after the send's own increment: answered leaves 0 or 1,
		// unanswered 3.
		HeartbeatBroadcast.attempts = 2;
		// Delivers the heartbeat alarm by hand, with the action string the receiver handles.
		new HeartbeatBroadcast().onReceive(MyApp.instance, new Intent("android.intent.action.UMcallHeartbeat"));
		// Host.until reports whether attempts fell below 2 within 5000 ms.
		assertTrue("the answer resets the missed heartbeats", Host.until(() -> HeartbeatBroadcast.attempts < 2, 5000));
		// The heartbeat exchange lets the server record the client's UDP address under its id.
		assertTrue("the stand-in knows where the client is", server.udpAddresses.containsKey(10500));
	}
}
