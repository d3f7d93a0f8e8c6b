/*
 * Drives the More tab of the app under Robolectric against one UmServer shared by every test in
 * the class. Each test checks what the screens show and what the server and the saved preferences
 * record. Before each test, signIn creates a fresh account on the server, writes it into the
 * UM2config preferences, starts UMService and runs the app until the server holds a session for
 * it. The helpers open MainActivity, switch to the More tab and tap grid positions in the order
 * that moreGridOpensEachScreen pins down. The last tests feed hand-built reply packets straight to
 * two protocol handlers.
 */
package cn.beldano.um2.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.broadcast.AutoRunBroadcast;
import cn.beldano.um2.data.Attachment;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.host.CallLogProvider;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.protocol.CodecType;
import cn.beldano.um2.protocol.HeartbeatProtocol;
import cn.beldano.um2.protocol.RecommendAppListener;
import cn.beldano.um2.protocol.RecommendAppProtocol;
import cn.beldano.um2.protocol.UpdateInfoHandler;
import cn.beldano.um2.protocol.UpdateInfoListener;
import cn.beldano.um2.service.UMService;
import cn.beldano.um2.toolKits.AudioPlayer;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.AboutActivity;
import cn.beldano.um2.ui.ActivateMainActivity;
import cn.beldano.um2.ui.DebugActivity;
import cn.beldano.um2.ui.FeedBackActivity;
import cn.beldano.um2.ui.FlowStatActivity2;
import cn.beldano.um2.ui.HelpActivity;
import cn.beldano.um2.ui.MainActivity;
import cn.beldano.um2.ui.MoreAppActivity;
import cn.beldano.um2.ui.OthersActivity;
import cn.beldano.um2.ui.UMRecommendGridView;
import cn.beldano.um2.ui.UMSystemSetting;
import cn.beldano.um2.ui.UMWebBowser;
import cn.beldano.um2.ui.UmRecommend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import umserver.Messages;
import umserver.More;
import umserver.UmServer;

/** The More tab's jobs against the UM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * Started once for the class and stopped after the last test, so accounts, apps, clicks and
	 * released ids from earlier tests stay in it; tests that depend on its app list clear that
	 * list first.
	 */
	static UmServer server;
	/**
	 * Static so it keeps counting across tests: the first test signs in as 13700000001 and the
	 * next as 13700000002, so no two tests share a number on the shared server.
	 */
	static int nextPhone = 1;
	MyApp app;
	/**
	 * The UM id the server assigned to phone in signIn; the server maps checked later, such as
	 * passwords, names and released, are keyed by it.
	 */
	int me;
	String phone;

	@BeforeClass
	public static void startServer() throws Exception {
		server = Host.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** An activated account signed in to the stand-in. */
	@Before
	public void signIn() throws Exception {
		CallLogProvider.register();
		Host.allowTabs();
		app = (MyApp) RuntimeEnvironment.getApplication();
		phone = "1370000000" + nextPhone++;
		// More.user registers phone on the server and returns the id that the preference writes
		// and server checks below use.
		me = More.user(server, phone);
		// commit writes synchronously, so loadConfig on the next lines already sees the account as
		// activated under me and phone.
		prefs().edit().putBoolean("isActivated", true).putInt("UMid", me).putString("phoneNum", phone)
				.putBoolean("isFirstIn", false).commit();
		app.loadConfig(app);
		app.startService(new Intent(app, UMService.class));
		// Runs the app in 50 ms steps, at most 200 times, until the server lists a session for me
		// and networkMode has reached 2. The assertion after the loop fails the test here rather
		// than letting every later step time out.
		for (int i = 0; i < 200 && !(server.sessions.containsKey(me) && app.networkMode == 2); i++) {
			Host.run(50);
		}
		assertTrue("signed in", server.sessions.containsKey(me) && app.networkMode == 2);
	}

	/**
	 * The preference file that loadConfig reads and the settings screens write to; tests check
	 * saved values here.
	 */
	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UM2config", Context.MODE_PRIVATE);
	}

	/** The More tab as MainActivity shows it. */
	MoreAppActivity moreTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.more_main).performClick();
		Host.run(50);
		// Empties main's queue of started activities; the loop body is empty because each
		// getNextStartedActivity call removes one entry.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		// Looks the tab up by its tag "More"; the result is null if no such tab was created, and
		// the cast fails if the tab holds another class.
		return (MoreAppActivity) main.getLocalActivityManager().getActivity("More");
	}

	/** Taps a grid item and opens the screen it starts. */
	static Activity open(MoreAppActivity more, int position) throws Exception {
		AdapterView<?> grid = (AdapterView<?>) more.findViewById(R.id.app_gridlist);
		// The view argument is null and the id equals the position, so the grid's listener has to
		// work from the position alone. Positions follow the list in moreGridOpensEachScreen.
		grid.performItemClick(null, position, position);
		return Host.next(more, 2000);
	}

	/** 系统设置 on the More tab: the settings hub with help, the debug log, name and number. */
	OthersActivity settingsHub() throws Exception {
		// Position 4 is the fifth grid entry, OthersActivity.
		return (OthersActivity) open(moreTab(), 4);
	}

	/** The system settings screen the hub opens. */
	UMSystemSetting systemSettings() throws Exception {
		OthersActivity hub = settingsHub();
		// The settings row on the hub starts UMSystemSetting, which is taken from the hub's next
		// started screen.
		hub.findViewById(R.id.other_systemset_layout).performClick();
		return (UMSystemSetting) Host.next(hub, 2000);
	}

	/**
	 * Throws ClassCastException if id is not a TextView and NullPointerException if the screen has
	 * no such view.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static AlertDialog latestAlert() {
		// Robolectric keeps only the most recently shown alert, so each call must follow the
		// action that shows the wanted dialog and come before any other alert appears.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a dialog button; the dialog hands the press on through the main looper. */
	static void press(AlertDialog dialog, int which) throws Exception {
		dialog.getButton(which).performClick();
		Host.run(20);
	}

	/** Runs the app until the condition holds or the time is up. */
	static void await(java.util.function.BooleanSupplier done, long millis) throws Exception {
		// The boolean that Host.until returns is dropped here, so each caller asserts its
		// condition again after waiting.
		Host.until(done, millis);
	}

	@Test
	public void moreGridOpensEachScreen() throws Exception {
		MoreAppActivity more = moreTab();
		assertNotNull("the More tab", more);
		String[] screens = { "enterprise.ConfigEnterpriseActivity1", "Personal_Card", "message.FileExplorerNext",
				"AddressBook_Internet", "OthersActivity", "FlowStatActivity2", "UmRecommend", "FeedBackActivity",
				"AboutActivity" };
		AdapterView<?> grid = (AdapterView<?>) more.findViewById(R.id.app_gridlist);
		// Nine entries; adding or removing a grid item shifts every position the helpers above
		// use.
		assertEquals(screens.length, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, i);
			// Takes the oldest start off the application's queue, so each intent is paired with
			// the click just made.
			Intent started = shadowOf(app).getNextStartedActivity();
			assertNotNull(screens[i], started);
			assertEquals("cn.beldano.um2.ui." + screens[i], started.getComponent().getClassName());
		}
	}

	@Test
	public void systemSettingsAreSavedUnderTheNamesTheirUsersRead() throws Exception {
		UMSystemSetting settings = systemSettings();
		// The starting values are kept because the rows flip them, so the test passes whatever the
		// defaults are.
		boolean bell = app.bellEnabled, vibrate = app.vibrateEnabled, autoRun = app.autoRunEnabled;
		boolean echo = AudioPlayer.noiseProcessing, direct = app.directlyDial;
		settings.findViewById(R.id.systemset_bell_layout).performClick();
		settings.findViewById(R.id.systemset_vibrate_layout).performClick();
		settings.findViewById(R.id.systemset_autorun_layout).performClick();
		settings.findViewById(R.id.systemset_callmethod_Linearlayout).performClick();
		// The call-method row opens a chooser alert; picking R.id.phone is what must leave
		// defaultWay at 2 after reloading.
		latestAlert().findViewById(R.id.phone).performClick();
		// The flow radio must end up as speechMode 1 and the CODEC1 call codec.
		settings.findViewById(R.id.systemset_flow_radio).performClick();
		settings.findViewById(R.id.systemset_echo_cancellation_layout).performClick();
		settings.findViewById(R.id.systemset_calltip_layout).performClick();
		// The call-tip row asks first; only the positive press flips directlyDial.
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);

		// What the app reads at start and where the dialers, the alerts and the call screen look.
		app.loadConfig(app);
		assertEquals(!bell, app.bellEnabled);
		assertEquals(!vibrate, app.vibrateEnabled);
		assertEquals(!autoRun, app.autoRunEnabled);
		assertEquals(2, app.defaultWay);
		assertEquals(1, app.speechMode);
		assertEquals(CodecType.CODEC1, app.audioCall.getCodec());
		assertEquals(!echo, AudioPlayer.noiseProcessing);
		assertEquals(!direct, app.directlyDial);
		// Drains the UMService start from signIn and any others, so the peek below sees only a
		// start made by the boot receiver.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		// Delivers the boot broadcast by hand. With auto-run on, a service start must follow; with
		// it off, none.
		new AutoRunBroadcast().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs work the receiver posted to the main looper before the queue is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.autoRunEnabled, shadowOf(app).peekNextStartedService() != null);
	}

	@Test
	public void passwordChangeIsSentAndTheReplyShown() throws Exception {
		UMSystemSetting settings = systemSettings();
		settings.findViewById(R.id.systemset_password_set_linelayout).performClick();
		AlertDialog dialog = latestAlert();
		((EditText) dialog.findViewById(R.id.password_first_edit)).setText("abc123");
		((EditText) dialog.findViewById(R.id.password_second_edit)).setText("abc123");
		// Both password fields hold the same text, and the positive press sends the change.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// Waits up to 3000 ms for the server to record the new password under me, and later up to
		// 5000 ms for the reply toast.
		await(() -> "abc123".equals(More.of(server).passwords.get(me)), 3000);
		assertEquals("abc123", More.of(server).passwords.get(me));
		// The password is also saved locally under "password"; the empty default makes a missing
		// key fail.
		assertEquals("abc123", prefs().getString("password", ""));
		await(() -> ShadowToast.showedToast(settings.getString(R.string.set_reply_prompt)), 5000);
		assertTrue(ShadowToast.showedToast(settings.getString(R.string.set_reply_prompt)));
	}

	@Test
	public void nameChangeIsSent() throws Exception {
		OthersActivity others = settingsHub();
		// Tapping the name shows the edit box, and focus moves to the edit button before the
		// confirming alert is pressed.
		others.findViewById(R.id.others_name).performClick();
		((EditText) others.findViewById(R.id.others_name_edit)).setText("Li Lei");
		others.findViewById(R.id.editButton_others).requestFocus();
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		await(() -> More.of(server).names.containsKey(me), 3000);
		assertEquals("Li Lei", More.of(server).names.get(me));
		// The local copy under "name" must match what the server got.
		assertEquals("Li Lei", prefs().getString("name", ""));
	}

	@Test
	public void doneOnTheNameKeyboardKeepsTheTypedNameForSaving() throws Exception {
		OthersActivity others = settingsHub();
		others.findViewById(R.id.others_name).performClick();
		EditText edit = (EditText) others.findViewById(R.id.others_name_edit);
		edit.setText("Han Meimei");
		// Done on the keyboard must neither hide the edit box nor drop the typed text, so the
		// later confirmation still saves it.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals("Han Meimei", edit.getText().toString());
		others.findViewById(R.id.editButton_others).requestFocus();
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		await(() -> More.of(server).names.containsKey(me), 3000);
		assertEquals("Han Meimei", More.of(server).names.get(me));
	}

	@Test
	public void trafficStatisticsCountRealTrafficAndClearTheTotals() throws Exception {
		FlowStatActivity2 flow = (FlowStatActivity2) open(moreTab(), 5);
		// The sum of flowStats.firstSeq and lastSeq is what the screen shows as the month total,
		// and lostPackets plus retransmits is the all-time total. Both must be above zero, or the
		// clearing below would prove nothing.
		long month = app.flowStats.firstSeq + app.flowStats.lastSeq;
		assertTrue("traffic counted", month > 0 && app.flowStats.lostPackets + app.flowStats.retransmits > 0);
		assertEquals(StringUtils.formatFlow(month), text(flow, R.id.flowsstat_tv_month_all_total));
		assertEquals(StringUtils.formatFlow(app.flowStats.lostPackets + app.flowStats.retransmits),
				text(flow, R.id.flowsstat_tv_total_all_toatal));

		flow.findViewById(R.id.flowsstat_btn_clearAll).performClick();
		// The clear-all button asks first; nothing is cleared before the positive press.
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		// Only the all-time figure drops to 0B; the month figure must still show month.
		assertEquals("0B", text(flow, R.id.flowsstat_tv_total_all_toatal));
		assertEquals(StringUtils.formatFlow(month), text(flow, R.id.flowsstat_tv_month_all_total));
		// The default of -1 makes a missing totalUp key fail, so the clear must store an explicit
		// 0.
		assertEquals(0, app.getSharedPreferences("flow", 0).getLong("totalUp", -1));
		// The month counters in the "flow" file are left alone and still add up to month.
		assertEquals(month, app.getSharedPreferences("flow", 0).getLong("monthUp", 0)
				+ app.getSharedPreferences("flow", 0).getLong("monthDown", 0));
		// The same clear resets totalCallDuration in UM2config.
		assertEquals(0, prefs().getInt("totalCallDuration", -1));
	}

	static More.App app(String name) {
		return new More.App(name, name + " does things", "http://127.0.0.1/" + name, new byte[] { 1, 2, 3 });
	}

	@Test
	public void recommendedAppsListEveryAppAndCountTheTaps() throws Exception {
		// The shared server keeps apps from other tests, so the list is cleared to make the count
		// exactly two.
		More.of(server).apps.clear();
		More.of(server).apps.add(app("Notes"));
		More.of(server).apps.add(app("Maps"));
		UmRecommend recommend = (UmRecommend) open(moreTab(), 6);
		Host.run(300);
		// The request runs on the app's side and the list fills on the main looper, so both are
		// run before the adapter is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		ListView list = (ListView) recommend.findViewById(R.id.recommend_listview);
		assertEquals(2, list.getAdapter().getCount());
		// Adapter order follows the server's order, and each item is an Attachment whose fileName
		// holds the app name.
		assertEquals("Notes", ((Attachment) list.getAdapter().getItem(0)).getFileName());
		assertEquals("Maps", ((Attachment) list.getAdapter().getItem(1)).getFileName());

		// getView builds the row for position 1 outside the list's layout, so its detail text and
		// its click handler can be reached directly.
		TextView detail = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.recommend_item_textview_detail);
		assertEquals("Maps does things", detail.getText().toString());
		detail.performClick();
		// Tapping the description opens the app's link as the intent's data.
		assertEquals("http://127.0.0.1/Maps", shadowOf(app).getNextStartedActivity().getDataString());
		await(() -> More.of(server).clicks.containsKey("Maps"), 3000);
		// The tap is also reported to the server, which counts one click under the app name.
		assertEquals(Integer.valueOf(1), More.of(server).clicks.get("Maps"));
	}

	@Test
	public void inAppBrowserOpensTheAppsPageOnThisMachine() throws Exception {
		// The page the browser loads must equal this address on the server's own port, so the
		// property is set before the browser opens.
		System.setProperty("um.web", "http://127.0.0.1:" + server.getPort() + "/home.html");
		More.of(server).apps.clear();
		More.of(server).apps.add(app("Notes"));
		// The settings hub's recommend row opens the grid of recommended apps, the browser's only caller.
		OthersActivity others = settingsHub();
		others.findViewById(R.id.others_linelayout_recommend).performClick();
		// The recommend row starts UMRecommendGridView, which is then filled from the server's
		// single app.
		UMRecommendGridView grid = (UMRecommendGridView) Host.next(others, 2000);
		Host.run(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		AdapterView<?> apps = (AdapterView<?>) grid.findViewById(R.id.app_gridlist);
		assertEquals(1, apps.getAdapter().getCount());
		// Tapping the name text of the only app opens UMWebBowser titled with that name.
		apps.getAdapter().getView(0, null, apps).findViewById(R.id.text).performClick();
		UMWebBowser browser = (UMWebBowser) Host.next(grid, 2000);
		assertEquals("Notes", text(browser, R.id.title));
		WebView page = (WebView) browser.findViewById(R.id.webrowser_webview);
		// The last URL the WebView loaded must be the um.web address, not the app's own link.
		assertEquals(System.getProperty("um.web"), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void feedbackGoesToTheFeedbackDesk() throws Exception {
		FeedBackActivity feedback = (FeedBackActivity) open(moreTab(), 7);
		feedback.findViewById(R.id.send_feedback).performClick();
		// Sending with the box empty only shows this toast.
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
		EditText edit = (EditText) feedback.findViewById(R.id.edittext_feedback);
		edit.setText("More themes please");
		feedback.findViewById(R.id.send_feedback).performClick();
		// With text in the box, the screen finishes at once, before the server has seen the
		// message.
		assertTrue(feedback.isFinishing());
		// The form the server records: the sender id, then >800:0:, then the text; if me were
		// 10001 it would read "10001>800:0:More themes please".
		String sent = me + ">800:0:More themes please";
		await(() -> Messages.of(server).relayed.contains(sent), 3000);
		assertTrue(Messages.of(server).relayed.contains(sent));
	}

	@Test
	public void aboutChecksForAnUpdateAndOffersTheNewVersion() throws Exception {
		// The update data the check should return; the URL also ends up in the intent the offer
		// dialog starts.
		More.of(server).version = "3.3.0101";
		More.of(server).changeLog = "Faster calls";
		More.of(server).url = "http://127.0.0.1/um.apk";
		AboutActivity about = (AboutActivity) open(moreTab(), 8);
		assertEquals(app.appVersion, text(about, R.id.versionTextView_about));
		about.findViewById(R.id.updateCheckTextView_about).performClick();
		// The first tap sends the check. The test waits until updateCode is 1 before tapping
		// again, and that second tap shows the offer dialog.
		await(() -> app.updateCode == 1, 3000);
		about.findViewById(R.id.updateCheckTextView_about).performClick();
		AlertDialog dialog = latestAlert();
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.contains("3.3.0101") && message.contains("Faster calls"));
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// Accepting starts an activity whose data is the download URL.
		assertEquals("http://127.0.0.1/um.apk", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void helpAndTheDebugLog() throws Exception {
		app.channel = 2;
		app.logLevel = 2;
		// channel and logLevel are set to 2 before this heartbeat goes out, and the 300 ms run
		// lets it travel, so the debug log read later has entries to show.
		HeartbeatProtocol.sendHeartbeat();
		Host.run(300);
		OthersActivity others = settingsHub();
		others.findViewById(R.id.helpLinear).performClick();
		HelpActivity help = (HelpActivity) Host.next(others, 2000);
		// Host.screenText gathers the help screen's text, which must include help_content.
		assertTrue(Host.screenText(help).contains(help.getString(R.string.help_content)));
		help.findViewById(R.id.backButton_help).performClick();
		assertTrue(help.isFinishing());

		others.findViewById(R.id.debugLinear).performClick();
		DebugActivity debug = (DebugActivity) Host.next(others, 2000);
		String log = text(debug, R.id.debug_textview);
		// Both markers must appear; the log itself is the failure message.
		assertTrue(log, log.contains("发") && log.contains("收"));
		debug.findViewById(R.id.clear_button_debug).performClick();
		assertEquals("", text(debug, R.id.debug_textview));
	}

	@Test
	public void backGoesHomeAndTheMenuKeyOffersExitWhichStopsTheService() throws Exception {
		OthersActivity hub = settingsHub();
		hub.findViewById(R.id.other_exit).performClick();
		// The exit row on the hub only asks; its alert carries exit_prompt.
		assertEquals(hub.getString(R.string.exit_prompt), shadowOf(latestAlert()).getMessage().toString());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains earlier starts so that the home intent below is the first entry.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		main.onBackPressed();
		// Back asks as well; the negative button sends the app home but leaves UMService running.
		press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertNull(shadowOf(app).getNextStoppedService());

		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Dialog menu = ShadowDialog.getLatestDialog();
		// The menu key opens a custom dialog, and its first item closes the menu and shows the
		// exit alert.
		menu.findViewById(R.id.menu0).performClick();
		assertFalse(menu.isShowing());
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		Intent home = shadowOf(app).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// Confirming goes home and stops UMService, the service that signIn started.
		assertEquals(UMService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void rebindFromTheSettingsHubFreesTheNumberAndGoesBackToActivation() throws Exception {
		OthersActivity others = settingsHub();
		others.findViewById(R.id.others_btn_verificationcode).performClick();
		// The rebind row asks for confirmation before it acts; after the positive press the hub
		// starts the launcher again.
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(Host.next(others, 2000) instanceof ActivateMainActivity);
		// The server releases the old id and drops the number's entry in byPhone.
		await(() -> More.of(server).released.contains(me), 3000);
		assertTrue(More.of(server).released.contains(me));
		assertNull(server.byPhone.get(phone));
		// The old number is kept under phoneNumBack, and activated is cleared in memory.
		assertEquals(phone, prefs().getString("phoneNumBack", ""));
		assertFalse(app.activated);
	}

	@Test
	public void rebindFromTheEditorOfAnEmptyOwnCard() throws Exception {
		// Position 1 is Personal_Card, the user's own card.
		Activity card = open(moreTab(), 1);
		card.findViewById(R.id.titlebar_right_button).performClick();
		// The title bar's right button shows a popup menu; its first item starts the card editor.
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list);
		shadowOf(menu).performItemClick(0);
		Activity edit = Host.next(card, 2000);
		// On the editor of the user's own card, which signIn left empty, value9 asks to rebind.
		edit.findViewById(R.id.value9).performClick();
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(Host.next(edit, 2000) instanceof ActivateMainActivity);
		await(() -> More.of(server).released.contains(me), 3000);
		assertTrue(More.of(server).released.contains(me));
		assertNull(server.byPhone.get(phone));
		assertEquals(phone, prefs().getString("phoneNumBack", ""));
		// This path sets bindingInProgress, whereas the hub path clears activated.
		assertTrue(app.bindingInProgress);
	}

	@Test
	public void logoutFromTheOwnCardsNumber() throws Exception {
		Activity card = open(moreTab(), 1);
		// kv2 on the own card asks to log the number out.
		card.findViewById(R.id.kv2).performClick();
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(Host.next(card, 2000) instanceof ActivateMainActivity);
		await(() -> More.of(server).released.contains(me), 3000);
		assertTrue(More.of(server).released.contains(me));
		assertNull(server.byPhone.get(phone));
		assertEquals(phone, prefs().getString("phoneNumBack", ""));
		// Logout also clears UMid to 0, sets reactivated and drops networkMode to 0, the value
		// signIn had waited to see become 2.
		assertEquals(0, prefs().getInt("UMid", 0));
		assertTrue(app.reactivated);
		assertEquals(0, app.networkMode);
	}

	// ---- the rules the jobs rest on ----

	static byte[] recommendReply(String... names) {
		ByteArrayOutputStream items = new ByteArrayOutputStream();
		for (String name : names) {
			byte[] text = (name + ";about " + name + ";http://127.0.0.1/" + name).getBytes(StandardCharsets.UTF_8);
			items.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(text.length).array());
			items.writeBytes(text);
			items.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(2).array());
			items.writeBytes(new byte[] { 7, 8 });
		}
		// The header takes 12 bytes: the byte 50, the int 1, the bytes 1 and 0, the item count as
		// one byte and the int length of all items. Three one-letter names give 12 + 3 × 38 = 126
		// bytes in all.
		ByteBuffer b = ByteBuffer.allocate(12 + items.size()).order(ByteOrder.LITTLE_ENDIAN);
		b.put((byte) 50).putInt(1).put((byte) 1).put((byte) 0).put((byte) names.length).putInt(items.size()).put(items.toByteArray());
		return b.array();
	}

	@Test
	public void recommendReplyHandsOnEveryApp() {
		RecommendAppProtocol protocol = new RecommendAppProtocol();
		List<Attachment> got = new ArrayList<Attachment>();
		// The listener collects each Attachment as it is handed on; the result argument is
		// ignored.
		protocol.listeners.put("test", (RecommendAppListener) (result, app) -> got.add(app));
		byte[] three = recommendReply("A", "B", "C");
		// handle gets the full array length and must claim the packet.
		assertTrue(protocol.handle(three, three.length));
		assertEquals(3, got.size());
		// The text splits at ';' into fileName, filePath and contentType, and the two trailing
		// bytes become the data.
		assertEquals("B", got.get(1).getFileName());
		assertEquals("about B", got.get(1).getFilePath());
		assertEquals("http://127.0.0.1/B", got.get(1).getContentType());
		assertEquals(2, got.get(1).getData().length);
	}

	@Test
	public void updateReplyReadsAChangeLogLongerThan127Bytes() throws Exception {
		UpdateInfoHandler handler = new UpdateInfoHandler();
		String[] got = new String[3];
		int[] code = new int[1];
		handler.listeners.put("test", (UpdateInfoListener) (result, version, changeLog, url) -> {
			code[0] = result;
			got[0] = version;
			got[1] = changeLog;
			got[2] = url;
		});
		// A change log of 200 bytes. Written as a single byte, 200 is stored as -56, so the
		// handler must read the length as unsigned to get all 200 characters.
		String log = "x".repeat(200);
		ByteBuffer b = ByteBuffer.allocate(300).order(ByteOrder.LITTLE_ENDIAN);
		// After the byte 30 and the int 5 comes the byte 2, which the listener receives as result.
		// Then each string follows its one-byte length: 3 for "1.2", 200 for the log and 5 for
		// "u.apk".
		b.put((byte) 30).putInt(5).put((byte) 2).put((byte) 3).put("1.2".getBytes()).put((byte) 200).put(log.getBytes())
				.put((byte) 5).put("u.apk".getBytes());
		// b.position() passes the 217 bytes written, 1 + 4 + 1 + 1 + 3 + 1 + 200 + 1 + 5, not the
		// 300 allocated.
		assertTrue(handler.handle(b.array(), b.position()));
		assertEquals(2, code[0]);
		assertEquals("1.2", got[0]);
		assertEquals(log, got[1]);
		assertEquals("u.apk", got[2]);
	}
}
