/*
 * Drives the cloud address book screens against a local server that is started for each test and
 * stopped after it. Each test puts contacts in the phone's provider, signs in, taps backup,
 * restore or repair, and then checks the counts, the result dialogs and the provider's rows. The
 * helper confirm clicks the front dialog's positive button and pumps Host.run until the newest
 * dialog's message starts with an expected prefix; every backup and restore waits for its result
 * this way. repairAfterBackup chains sign-in, backup and opening the repair list, so its callers
 * must add their contacts before calling it.
 */
package cn.beldano.um2.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.host.ContactsProvider;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.ui.AddressBook_Internet;
import cn.beldano.um2.ui.AddressBook_Internet_Repair;
import cn.beldano.um2.ui.EditInternetContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import umserver.UmServer;

/** The cloud address book: count, backup and restore into the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class CloudAddressBookTest {
	/**
	 * The current test's server, assigned in startServer and stopped in stopServer, so each test
	 * begins against a newly started server.
	 */
	UmServer server;

	@Before
	public void startServer() throws Exception {
		server = Host.startPhone();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static String text(AddressBook_Internet screen, int id) {
		// Reads a view's shown text; the id must belong to a TextView on that screen, or the cast
		// fails.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Confirms the dialog in front, then waits for the result dialog that follows the progress. */
	private static String confirm(String result) throws Exception {
		// Pressing confirm starts the work; the progress dialog and then the result dialog each
		// become the latest dialog in turn.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs at most 300 rounds of 50 ms, about 15 seconds, and stops early once the message
		// starts with the prefix; for example "备份" matches both "备份联系人:2条" and "备份联系人失败".
		for (int i = 0; i < 300 && !shadowText(ShadowAlertDialog.getLatestAlertDialog()).startsWith(result); i++) {
			Host.run(50);
		}
		// The message is returned even after a timeout, so the caller's assertEquals shows what
		// was actually on screen.
		return shadowText(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backupCountsOnTheServerAndRestoreBringsBackDeletedContacts() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Two contacts exist before sign-in, so the local count reads "2条"; Bob's id is kept so he
		// can be deleted later.
		ContactsProvider.add(app, "Alice", "13800000011");
		long bob = ContactsProvider.add(app, "Bob", "13900000022");
		AddressBookTest.signIn(10500, "13800000005");
		AddressBook_Internet cloud = Robolectric.buildActivity(AddressBook_Internet.class).setup().get();
		// Gives the screen time to fetch the server count, which is "0" because nothing has been
		// backed up yet.
		Host.run(500);
		assertEquals("0", text(cloud, R.id.addressbook_internet_servercount));
		assertEquals("2条", text(cloud, R.id.addressbook_internet_localcount));

		cloud.findViewById(R.id.addressbook_internet_linelayout_up).performClick();
		assertEquals("备份联系人:2条", confirm("备份"));
		// Dismisses the result dialog, so the next confirm finds its own dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Removes Bob's raw contacts by his contact id, which leaves only Alice on the phone while
		// the server still holds two.
		app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.CONTACT_ID + "=" + bob, null);
		// A new screen loads both counts again: 2 on the server and 1 on the phone.
		cloud = Robolectric.buildActivity(AddressBook_Internet.class).setup().get();
		Host.run(500);
		assertEquals("2", text(cloud, R.id.addressbook_internet_servercount));
		assertEquals("1条", text(cloud, R.id.addressbook_internet_localcount));

		cloud.findViewById(R.id.addressbook_internet_linelayout_down).performClick();
		assertEquals("恢复联系人:2条", confirm("恢复"));
		// After a successful restore, no message 9 is left queued on the screen's handler.
		assertTrue("no restore timeout follows the good restore", !cloud.handler.hasMessages(9));
		assertEquals("the number already there is not added again", 2,
				app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null).getCount());
		Cursor c = app.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", new String[] { "13900000022" }, null);
		assertTrue(c.moveToFirst());
		// Looking Bob up by his number shows that the restored row carries both the name and the
		// number.
		assertEquals("Bob", c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
	}

	@Test
	public void backupOfAnEmptyPhoneBookSaysItFailedAndTheProgressCloses() throws Exception {
		AddressBookTest.signIn(10500, "13800000005");
		AddressBook_Internet cloud = Robolectric.buildActivity(AddressBook_Internet.class).setup().get();
		// Waits up to 3 seconds for the local count, so the tap below acts on an empty book.
		assertTrue(Host.until(() -> "0条".equals(text(cloud, R.id.addressbook_internet_localcount)), 3000));
		cloud.findViewById(R.id.addressbook_internet_linelayout_up).performClick();
		assertEquals("备份联系人失败", confirm("备份"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the failure dialog is dismissed, no ProgressDialog may still be showing; every
		// shown dialog is scanned, not only the latest.
		assertTrue("the progress dialog is closed", Host.until(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs()
				.stream().noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()), 3000));
	}

	/** Signs in, backs the phone's contacts up and opens the repair screen of the server copy. */
	private static AddressBook_Internet_Repair repairAfterBackup() throws Exception {
		AddressBookTest.signIn(10500, "13800000005");
		AddressBook_Internet cloud = Robolectric.buildActivity(AddressBook_Internet.class).setup().get();
		cloud.findViewById(R.id.addressbook_internet_linelayout_up).performClick();
		confirm("备份");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		cloud.findViewById(R.id.addressbook_internet_linelayout_repair).performClick();
		// Returns the screen that the repair row starts, waiting up to 2 seconds for it.
		return (AddressBook_Internet_Repair) Host.next(cloud, 2000);
	}

	@Test
	public void repairScreenEditsTheServerCopy() throws Exception {
		ContactsProvider.add(RuntimeEnvironment.getApplication(), "Alice", "13800000011");
		AddressBook_Internet_Repair repair = repairAfterBackup();
		Host.run(500);
		assertTrue(Host.screenText(repair), Host.screenText(repair).contains("Alice"));
		ListView list = (ListView) repair.findViewById(R.id.addressbook_internet_repair_listview);
		// Row 0 is Alice's only row; clicking it opens the editor for that server entry.
		shadowOf(list).performItemClick(0);
		EditInternetContact edit = (EditInternetContact) Host.next(repair, 2000);
		EditText name = (EditText) edit.findViewById(R.id.edit_contact_edittext_name);
		assertEquals("Alice", name.getText().toString());
		name.setText("Alicia");
		// Makes the name field the focused view, as it would be after typing, before save is
		// tapped.
		shadowOf(edit).setCurrentFocus(name);
		edit.findViewById(R.id.edit_internet_contact_btnsave).performClick();
		Host.run(800);

		// A new repair screen loads the list from the server again, so the new name shows only if
		// the save reached the server.
		AddressBook_Internet_Repair again = Robolectric.buildActivity(AddressBook_Internet_Repair.class).setup().get();
		Host.run(500);
		String screen = Host.screenText(again);
		// "Alice" must no longer appear followed by a line break, that is, as a whole line.
		assertTrue(screen, screen.contains("Alicia") && !screen.contains("Alice\n"));
	}

	@Test
	public void rowDeletedFromTheRepairListLeavesTheServerCopy() throws Exception {
		ContactsProvider.add(RuntimeEnvironment.getApplication(), "Alice", "13800000011");
		ContactsProvider.add(RuntimeEnvironment.getApplication(), "Bob", "13900000022");
		AddressBook_Internet_Repair repair = repairAfterBackup();
		ListView list = (ListView) repair.findViewById(R.id.addressbook_internet_repair_listview);
		// Polls until both backed-up rows are listed.
		assertTrue(Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 3000));
		// The list is sorted off the main thread; Bob's own Delete button, the second row, is
		// tapped once the sort is shown.
		java.util.concurrent.CountDownLatch sorted = new java.util.concurrent.CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time in the order given, so this countDown runs only
		// after the sort queued before it; idling the main looper then delivers the sorted list.
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(sorted::countDown);
		assertTrue(sorted.await(3, java.util.concurrent.TimeUnit.SECONDS));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// getView builds row 1's view from the adapter, and that row's delete button is clicked
		// directly.
		list.getAdapter().getView(1, null, list).findViewById(R.id.addressbookrepair_btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.until(() -> "删除成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 3000));
		// The adapter drops the row at once, which leaves Alice at position 0.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Alice", ((cn.beldano.um2.data.KeyValueEntry) list.getAdapter().getItem(0)).getKey());

		AddressBook_Internet_Repair again = Robolectric.buildActivity(AddressBook_Internet_Repair.class).setup().get();
		// A new screen reads the list from the server again; it shows Alice and no Bob.
		assertTrue(Host.until(() -> Host.screenText(again).contains("Alice"), 3000));
		assertTrue(Host.screenText(again), !Host.screenText(again).contains("Bob"));
	}

	private static String shadowText(AlertDialog dialog) {
		// String.valueOf turns a null message into the text "null", so startsWith in confirm never
		// throws while no message is set.
		return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
	}
}
