/*
 * Runs the enterprise directory and notices end to end. The app starts from its launcher and signs
 * in to a local UmServer, while the Enterprise object attached to that server holds the
 * organisations, departments, staff and notices that the app reads and changes. start rebuilds a
 * clean state each time: it empties the process-wide protocol listeners and the directory tables
 * before launching the app, and stop closes the connection and detaches the object. Helpers seed
 * an organisation (org, group, staff, noticeOrg), reach screens (openLogin, login, moreItem,
 * bookMenu, departmentStaff) and press dialogs (menu, confirm). Peer acts as a second logged-in
 * client over TCP for notice delivery. Tests then check both the screens and the object's maps.
 */
package cn.beldano.um2.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.callback.EnterpriseProtocolBus;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.EnterpriseInfoBean;
import cn.beldano.um2.data.enterprise.EnterpriseSimpleBean;
import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;
import cn.beldano.um2.data.enterprise.notice.ENoticeStatusBean;
import cn.beldano.um2.host.CallLogProvider;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.protocol.enotice.ENoticeBusHandler;
import cn.beldano.um2.ui.ActivateMainActivity;
import cn.beldano.um2.ui.AddressBookActivity_Ver3;
import cn.beldano.um2.ui.MainActivity;
import cn.beldano.um2.ui.enterprise.EnterpriseLogin_Ver3;
import cn.beldano.um2.ui.enterprise.EnterpriseNotice;
import cn.beldano.um2.ui.view.AddressPopupMenu;

import java.io.DataInputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import umserver.Enterprise;
import umserver.UmServer;

/** The enterprise directory and notices, from the app's start, against the UM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseTest {
	/**
	 * The app user's umid and phone; start maps this phone to this umid on the server before
	 * launch.
	 */
	static final int UMID = 10500;
	static final String PHONE = "13800000009";
	UmServer server;
	/**
	 * The Enterprise object that Enterprise.of keeps for this server. Tests seed it and read back
	 * what the app changed.
	 */
	Enterprise stand;
	/**
	 * The main screen reached at the end of start, used to switch tabs.
	 */
	MainActivity main;

	@Before
	public void start() throws Exception {
		server = Host.startServer();
		stand = Enterprise.of.get(server);
		CallLogProvider.register();
		Host.allowTabs();
		// With the phone mapped, a sign in from the saved phone number resolves to UMID on the
		// server.
		server.byPhone.put(PHONE, UMID);
		// The saved config marks the user as activated, with UMID and PHONE. loadConfig then reads
		// it into MyApp before the launcher is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit()
				.putBoolean("isShowGuidePage", false).putBoolean("isActivated", true).putInt("UMid", UMID)
				.putString("phoneNum", PHONE).putString("countryCode", "+86").putBoolean("isBell", false).commit();
		MyApp.instance.loadConfig(MyApp.instance);
		// The protocol handlers are one per process (ChatCore): screens of earlier tests stop listening.
		EnterpriseProtocolBus bus = MyApp.instance.enterpriseBus;
		ENoticeBusHandler notices = MyApp.instance.eNoticeBus;
		// Covers twelve maps: eight on the enterprise bus and four on the notice bus.
		for (java.util.HashMap<?, ?> listeners : java.util.Arrays.asList(bus.getEnterprise.listeners, bus.clientStatus.listeners,
				bus.messageProtocol.listeners, bus.orgSync.listeners, bus.editStaff.listeners, bus.getGroup.listeners,
				bus.getStaff.listeners, bus.modifyPassword.listeners, notices.msgHandler.listeners,
				notices.responseHandler.listeners, notices.statusHandler.listeners, notices.markHandler.listeners)) {
			listeners.clear();
		}
		// The directory's database outlives one test (FinalDb keeps it open): it starts empty.
		for (Class<?> table : new Class<?>[] { EnterpriseInfoBean.class, EnterpriseSimpleBean.class, GroupInfoBean.class,
				StaffInfoBean.class, ENoticeMsgBean.class, ENoticeStatusBean.class }) {
			MyApp.database.deleteByWhere(table, "");
		}
		Activity launcher = Robolectric.buildActivity(ActivateMainActivity.class).setup().get();
		Activity a = launcher;
		// Follows each next screen, waiting up to 10 s for each, until MainActivity appears. A
		// null from Host.next ends the loop, and assertNotNull below fails.
		while (a != null && !(a instanceof MainActivity)) {
			a = Host.next(a, 10000);
		}
		main = (MainActivity) a;
		assertNotNull(main);
		// Polls the server's sessions by wall clock, in 50 ms steps for up to 10 s, until UMID's
		// login is listed.
		long end = System.currentTimeMillis() + 10000;
		while (!server.sessions.containsKey(UMID) && System.currentTimeMillis() < end) {
			Host.run(50);
		}
		assertTrue("logged in", server.sessions.containsKey(UMID));
	}

	@After
	public void stop() throws Exception {
		// The app's connection is closed before the server stops.
		Host.closeConnection();
		// Screens of this test still listen on those handlers: they no longer act for the enterprise.
		MyApp.instance.enterpriseMode = false;
		server.stop();
		// Removes this server's entry from Enterprise.of, so the map does not keep an object for a
		// server that has stopped.
		Enterprise.of.remove(server);
	}

	/** An enterprise on the stand-in with this user as a staff member. */
	Enterprise.Org org(String pwd) {
		// Org 8100 has control password 999 and user password 123456. Its one staff member is the
		// app user, whose own password is pwd. Callers change that member's type and department
		// after this call.
		Enterprise.Org org = new Enterprise.Org();
		org.orgId = 8100;
		org.name = "Beldano Trading";
		org.shortName = "Beldano";
		org.controlPwd = "999";
		org.userPwd = "123456";
		org.createName = "Li";
		org.createTel = "0101";
		org.createPhone = PHONE;
		Enterprise.Staff me = new Enterprise.Staff();
		me.umid = UMID;
		// The phone doubles as the staff number.
		me.phone = me.staffNo = PHONE;
		me.name = "Li";
		me.groupNo = "";
		me.pwd = pwd;
		org.staff.add(me);
		// Stored under its id, so lookups such as stand.orgs.get(8100) find it.
		stand.orgs.put(org.orgId, org);
		return org;
	}

	AddressBookActivity_Ver3 addressBook() throws Exception {
		// Tab 2 is the address book. After 100 ms the screen is taken from the class's static
		// instance.
		main.switchTab(2);
		Host.run(100);
		return AddressBookActivity_Ver3.instance;
	}

	/** The address book's enterprise popup: picks the enterprise and types the password. */
	EnterpriseLogin_Ver3 openLogin() throws Exception {
		AddressBookActivity_Ver3 book = addressBook();
		book.findViewById(R.id.titlebar_title).performClick();
		// The popup's list is read through the private addressPopup field. The helper waits until
		// it holds two entries; entry 1 opens the enterprise login within 2 s.
		ListView list = ((AddressPopupMenu) ReflectionHelpers.getField(book, "addressPopup")).listView;
		waitFor(() -> list.getAdapter().getCount() == 2);
		shadowOf(list).performItemClick(1);
		return (EnterpriseLogin_Ver3) Host.next(book, 2000);
	}

	/** Logs in through the popup; the address book then shows the directory. */
	AddressBookActivity_Ver3 login(String pwd) throws Exception {
		EnterpriseLogin_Ver3 login = openLogin();
		type(login, R.id.enterprise_pwd, pwd);
		login.findViewById(R.id.btn_login).performClick();
		// Gives the login round trip 600 ms; enterpriseMode must then be on.
		Host.run(600);
		assertTrue(MyApp.instance.enterpriseMode);
		return AddressBookActivity_Ver3.instance;
	}

	/** Runs the app until the condition holds (5 s at most). */
	static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		// Fails the test if the condition is still false after 5 s of running the app.
		assertTrue(Host.until(condition, 5000));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void save(Activity a) throws Exception {
		a.findViewById(R.id.titlebar_right_button).performClick();
		// The 500 ms run lets the server's answer arrive and its toast or dialog appear before the
		// caller checks them.
		Host.run(500);
	}

	static String dialogMessage() {
		// Only the latest alert dialog is read, so the caller must look right after the dialog it
		// expects.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Picks an entry of the latest list dialog (the long-press menus). */
	static void menu(int item) throws Exception {
		// Clicks the item at that index in the latest dialog's list, then runs 100 ms for the
		// screen it opens.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Host.run(100);
	}

	/** Presses the confirm button of the latest dialog. */
	static void confirm(int button) throws Exception {
		// The button is a DialogInterface constant such as BUTTON_POSITIVE or BUTTON_NEUTRAL. The
		// 500 ms run covers the server's answer.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Host.run(500);
	}

	Activity moreItem(int position) throws Exception {
		// Tab 5 is More. The grid click goes by position, and the helper returns the screen it
		// starts within 2 s.
		main.switchTab(5);
		Host.run(100);
		Activity more = main.getLocalActivityManager().getActivity("More");
		AdapterView<?> grid = (AdapterView<?>) more.findViewById(R.id.app_gridlist);
		grid.performItemClick(null, position, 0);
		return Host.next(more, 2000);
	}

	Enterprise.Group group(Enterprise.Org org, String no, String name) {
		// A department with no parent, keyed by its number in org.groups. Its remark is "1" unless
		// a caller changes it, as noticeOrg does for Sales.
		Enterprise.Group g = new Enterprise.Group();
		g.parent = "";
		g.no = no;
		g.name = name;
		g.remark = "1";
		org.groups.put(no, g);
		return g;
	}

	Enterprise.Staff staff(Enterprise.Org org, int umid, String phone, String name, String groupNo) {
		// Each new member has type 1, password 123456, and the phone as staff number. Members are
		// appended after the existing ones, so later checks find them by index in order of
		// creation.
		Enterprise.Staff st = new Enterprise.Staff();
		st.umid = umid;
		st.phone = st.staffNo = phone;
		st.name = name;
		st.groupNo = groupNo;
		st.tel = st.job = st.remark = "";
		st.pwd = "123456";
		st.type = 1;
		org.staff.add(st);
		return st;
	}

	/** The department's row in the address book's directory. */
	View groupRow(AddressBookActivity_Ver3 book, int position) {
		ExpandableListView list = (ExpandableListView) book.findViewById(R.id.addressbook_expandlistview);
		// Builds a fresh row through the adapter rather than taking a child of the list, so it
		// works without any layout pass.
		return book.groupAdapter.getGroupView(position, false, null, list);
	}

	@Test
	public void pickAnEnterpriseInThePopupAndLogIn() throws Exception {
		// Without an enterprise to log in to, the screen closes at once.
		assertTrue(Robolectric.buildActivity(EnterpriseLogin_Ver3.class).create().get().isFinishing());
		org("111");
		EnterpriseLogin_Ver3 login = openLogin();
		// The wrong password must fail with 登录失败 and leave the screen open. The right one logs in
		// to org 8100 and closes the screen.
		type(login, R.id.enterprise_pwd, "000");
		login.findViewById(R.id.btn_login).performClick();
		Host.run(500);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		type(login, R.id.enterprise_pwd, "111");
		login.findViewById(R.id.btn_login).performClick();
		Host.run(500);
		assertTrue(MyApp.instance.enterpriseMode);
		assertEquals(8100, MyApp.instance.enterpriseInfo.getOrgId());
		assertTrue(login.isFinishing());
	}

	@Test
	public void createTheEnterpriseThenMaintainIt() throws Exception {
		// More item 0 is the registration form when the user is in no enterprise. After login, the
		// same item reopens the form filled from the org.
		Activity config = moreItem(0);
		type(config, R.id.et_fullname, "Beldano Trading");
		type(config, R.id.et_shortname, "Beldano");
		type(config, R.id.et_admin, "Li");
		type(config, R.id.et_tel, "0101");
		type(config, R.id.et_admin_pwd, "999");
		save(config);
		waitFor(() -> dialogMessage().startsWith("注册成功"));
		// The server numbers the new org 8001, the id looked up below.
		assertEquals("注册成功，企业号为:8001", dialogMessage());
		Enterprise.Org org = stand.orgs.get(8001);
		assertEquals("Beldano Trading", org.name);
		assertEquals("123456", org.userPwd);
		assertEquals(PHONE, org.createPhone);

		// Logs in with the admin password typed at registration.
		login("999");
		config = moreItem(0);
		assertEquals("Beldano Trading", ((EditText) config.findViewById(R.id.et_fullname)).getText().toString());
		type(config, R.id.et_shortname, "BelCo");
		save(config);
		waitFor(() -> dialogMessage().equals("修改成功！"));
		assertEquals("BelCo", org.shortName);
	}

	@Test
	public void staffMemberEditsTheirOwnEntry() throws Exception {
		// A type 1 member's item 0 opens their own staff entry. The saved tel must reach the
		// server's copy.
		org("111").staff.get(0).type = 1;
		login("111");
		Activity own = moreItem(0);
		type(own, R.id.et_tel, "0202");
		save(own);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0202", stand.orgs.get(8100).staff.get(0).tel);
	}

	@Test
	public void browseTheDirectoryAndOneDepartmentsStaff() throws Exception {
		Enterprise.Org org = org("111");
		// The user and Wang are in Sales and Stores has no one, so there are two departments and
		// Sales has two children.
		org.staff.get(0).groupNo = "01";
		group(org, "01", "Sales");
		group(org, "02", "Stores");
		staff(org, 10600, "13900000002", "Wang", "01").job = "Clerk";
		AddressBookActivity_Ver3 book = login("111");
		assertEquals(2, book.groupAdapter.getGroupCount());
		View sales = groupRow(book, 0);
		assertEquals("Sales", ((TextView) sales.findViewById(R.id.title)).getText().toString());
		assertEquals(2, book.groupAdapter.getChildrenCount(0));

		// On a department's long-press menu, item 0 edits it, item 1 deletes it and item 2 lists
		// its staff.
		sales.performLongClick();
		menu(2);
		Activity members = Host.next(book, 2000);
		ListView list = (ListView) members.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(Host.screenText(members).contains("Wang"));
	}

	@Test
	public void aDirectoryOfMoreThan127DepartmentsShowsThemAll() throws Exception {
		Enterprise.Org org = org("111");
		for (int i = 1; i <= 128; i++) {
			// 128 departments numbered "001" to "128", each with one member, phones 13900000001 to
			// 13900000128. 128 is one more than the largest value a signed Java byte holds.
			staff(org, 10600 + i, String.valueOf(13900000000L + i), "Staff " + i, group(org, String.format("%03d", i), "Dept " + i).no);
		}
		AddressBookActivity_Ver3 book = login("111");
		// Waits until all 128 departments are shown, and until the last one, index 127, has its
		// one member.
		waitFor(() -> book.groupAdapter.getGroupCount() == 128);
		waitFor(() -> book.groupAdapter.getChildrenCount(127) == 1);
	}

	@Test
	public void addEditAndDeleteADepartment() throws Exception {
		org("111").staff.get(0).type = 0;
		AddressBookActivity_Ver3 book = login("111");
		// Title menu item 1 opens the add-department form, with a name, a number and an index.
		Activity input = bookMenu(book, 1);
		type(input, R.id.input, "Sales");
		type(input, R.id.input_no, "01");
		type(input, R.id.index_no, "1");
		save(input);
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("Sales", stand.orgs.get(8100).groups.get("01").name);
		// After the 300 ms run, the new department 01 must be the book's only group.
		Host.run(300);
		assertEquals(1, book.groupAdapter.getGroupCount());

		groupRow(book, 0).performLongClick();
		menu(0);
		input = Host.next(book, 2000);
		type(input, R.id.input, "Sales East");
		save(input);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("Sales East", stand.orgs.get(8100).groups.get("01").name);

		Host.run(300);
		groupRow(book, 0).performLongClick();
		menu(1);
		// The delete asks first; confirming must empty both the server's departments and the
		// book's list.
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertTrue(stand.orgs.get(8100).groups.isEmpty());
		assertEquals(0, book.groupAdapter.getGroupCount());
	}

	/** Logs in as the admin of a directory with one department, and opens that department's staff. */
	Activity departmentStaff(Enterprise.Org org) throws Exception {
		// The user becomes type 0 and joins department 01, the only one, which is then opened
		// through the long-press menu.
		org.staff.get(0).type = 0;
		org.staff.get(0).groupNo = "01";
		group(org, "01", "Sales");
		AddressBookActivity_Ver3 book = login("111");
		groupRow(book, 0).performLongClick();
		menu(2);
		return Host.next(book, 2000);
	}

	@Test
	public void addEditAndDeleteAStaffMember() throws Exception {
		Enterprise.Org org = org("111");
		Activity members = departmentStaff(org);
		// The left button opens the new-member form. The new member joins the open department, 01,
		// and becomes index 1 in org.staff after the user.
		members.findViewById(R.id.invate_left).performClick();
		Activity edit = Host.next(members, 2000);
		type(edit, R.id.input_name, "Zhao");
		type(edit, R.id.input_phone, "13900000003");
		type(edit, R.id.input_no, "S3");
		type(edit, R.id.input_job, "Driver");
		save(edit);
		Enterprise.Staff zhao = org.staff.get(1);
		assertEquals("Zhao", zhao.name);
		assertEquals("01", zhao.groupNo);
		// Pausing and resuming the list screen makes it show the new member.
		backTo(members);
		ListView list = (ListView) members.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());

		// Zhao's row is found by name. On the row menu, item 0 edits the member and item 1 deletes
		// them.
		shadowOf(list).performItemClick(position(list, "Zhao"));
		menu(0);
		edit = Host.next(members, 2000);
		type(edit, R.id.input_job, "Manager");
		save(edit);
		assertEquals("Manager", org.staff.get(1).job);

		backTo(members);
		list = (ListView) members.findViewById(R.id.list);
		shadowOf(list).performItemClick(position(list, "Zhao"));
		menu(1);
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, org.staff.size());
		assertEquals(1, ((ListView) members.findViewById(R.id.list)).getAdapter().getCount());
	}

	/** The user comes back to the screen once the one above it has closed. */
	static void backTo(Activity a) throws Exception {
		// Reads the activity's private Instrumentation to run pause and then resume, the same
		// lifecycle as coming back from the screen above.
		Instrumentation host = ReflectionHelpers.getField(a, "mInstrumentation");
		host.callActivityOnPause(a);
		host.callActivityOnResume(a);
		Host.run(100);
	}

	/** The texts of a list's rows, as its adapter draws them. */
	static String rowsText(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build each row anew, so the text reflects its
			// current data even for rows not laid out.
			collect(list.getAdapter().getView(i, null, list), sb);
		}
		return sb.toString();
	}

	static void collect(View v, StringBuilder sb) {
		// Walks the view tree depth first, adding each TextView's text and a newline; buttons and
		// checkboxes count, as TextView subclasses.
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The toString test runs first, so getName is called only on items it does not match.
			// The result is -1 when no item matches.
			if (String.valueOf(list.getAdapter().getItem(i)).contains(name)
					|| name.equals(ReflectionHelpers.callInstanceMethod(list.getAdapter().getItem(i), "getName"))) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void addStaffFromThePhoneContacts() throws Exception {
		Enterprise.Org org = org("111");
		DeviceProfile contact = new DeviceProfile();
		contact.setName("Sun");
		// The contact is added straight into MyApp's list. Its number is slot D's label, and its
		// index, 10700, is the umid the server must record.
		contact.setVersion(7);
		ChoiceSetting number = new ChoiceSetting();
		number.setLabel("13900000004");
		number.setIndex(10700);
		contact.setSlotD(number);
		MyApp.instance.contacts.add(contact);
		Activity members = departmentStaff(org);
		members.findViewById(R.id.invate_right).performClick();
		Activity pick = Host.next(members, 2000);
		ListView list = (ListView) pick.findViewById(R.id.list);
		((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.data)).setChecked(true);
		save(pick);
		assertEquals("添加完成！", ShadowToast.getTextOfLatestToast());
		Enterprise.Staff sun = org.staff.get(1);
		assertEquals("13900000004", sun.phone);
		assertEquals(10700, sun.umid);
		assertEquals("01", sun.groupNo);
	}

	@Test
	public void changeTheOwnPassword() throws Exception {
		org("111").staff.get(0).type = 1;
		login("111");
		Activity own = moreItem(0);
		own.findViewById(R.id.pwd_panel).performClick();
		Activity modify = Host.next(own, 2000);
		// A wrong old password must fail with 修改失败！. The right one must store the new password,
		// 222, on the server.
		type(modify, R.id.input_old, "000");
		type(modify, R.id.input_new, "222");
		save(modify);
		assertEquals("修改失败！", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.input_old, "111");
		save(modify);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("222", stand.orgs.get(8100).staff.get(0).pwd);
	}

	/** Another umid's client: logs in over TCP and reads what the UM stand-in pushes to it. */
	final class Peer {
		final int umid;
		final Socket socket;
		final DataInputStream in;

		/**
		 * Connects to the server's port and sends an 8-byte login: type 8, umid and three zero
		 * bytes. It then waits for the server's type 8 packet before any other call.
		 */
		Peer(int umid) throws Exception {
			this.umid = umid;
			socket = new Socket("127.0.0.1", server.getPort());
			in = new DataInputStream(socket.getInputStream());
			// Only the 8 bytes put are sent, since send writes up to the position, not the whole
			// 17-byte array.
			send(le(17).put((byte) 8).putInt(umid).put((byte) 0).put((byte) 0).put((byte) 0));
			next(8);
		}

		void send(ByteBuffer b) throws Exception {
			// Writes bytes 0 to position, so callers pass the buffer unflipped, right after the
			// last put.
			socket.getOutputStream().write(b.array(), 0, b.position());
		}

		/** The next packet of the type, its header (type, umid, sub-type) read. */
		ByteBuffer next(int type) throws Exception {
			// Each read waits at most 5 s, so a packet that never comes throws instead of blocking
			// the test.
			socket.setSoTimeout(5000);
			while (true) {
				// Each packet starts with a 2-byte little-endian length. readShort is big-endian,
				// so the bytes are swapped and masked to 0 to 65535; bytes 0x13 0x00 give 19.
				int len = Short.reverseBytes(in.readShort()) & 0xffff;
				byte[] p = new byte[len];
				in.readFully(p);
				// Packets of other types are read in full and dropped.
				if (p[0] == type) {
					ByteBuffer b = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
					b.get();
					b.getInt();
					// Type 8 has no sub-type after the umid. Other types leave the position at 6,
					// type 8 at 5.
					if (type != 8) {
						b.get();
					}
					return b;
				}
			}
		}

		/** Publishes a notice (89/0) to phones. */
		void publish(int orgId, int textId, String phones, String content) throws Exception {
			byte[] to = phones.getBytes(), text = content.getBytes(StandardCharsets.UTF_8);
			// The length field counts what follows it, 22 + to + text bytes. With PHONE's 11
			// digits and the 19-byte "Stock count tonight", that is 52.
			send(le(64 + to.length + text.length).put((byte) 89).putInt(umid).put((byte) 0).putInt(22 + to.length + text.length)
					.putInt(orgId).put((byte) 3).putInt(to.length).put(to).put((byte) 0).putInt(textId).putInt(text.length).put(text)
					.putInt(0));
		}
	}

	static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** Admin publishing: me in department 01, Wang (online) and Zhao (offline) in 02. */
	Enterprise.Org noticeOrg() {
		Enterprise.Org org = org("111");
		// The user is an admin, type 0, in department 01. Sales's remark is "2", and only Wang's
		// phone is mapped, since Wang alone connects as a Peer.
		org.staff.get(0).type = 0;
		org.staff.get(0).groupNo = "01";
		group(org, "01", "Office");
		group(org, "02", "Sales").remark = "2";
		staff(org, 10600, "13900000002", "Wang", "02");
		staff(org, 10700, "13900000003", "Zhao", "02");
		server.byPhone.put("13900000002", 10600);
		return org;
	}

	/** The message tab's notice row opens the enterprise's notices. */
	Activity noticesFromMessageTab() throws Exception {
		// Tab 4 is Message. The helper clicks the first row whose getFlag is 5 and fails with "no
		// notice row" when there is none.
		main.switchTab(4);
		Host.run(300);
		Activity messages = main.getLocalActivityManager().getActivity("Message");
		ListView list = (ListView) messages.findViewById(R.id.messageList_message);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ((Integer) ReflectionHelpers.callInstanceMethod(list.getAdapter().getItem(i), "getFlag") == 5) {
				shadowOf(list).performItemClick(i);
				return Host.next(messages, 2000);
			}
		}
		throw new AssertionError("no notice row");
	}

	@Test
	public void publishANoticeTheRecipientSignsItAndTheDetailOffersSms() throws Exception {
		Enterprise.Org org = noticeOrg();
		Peer wang = new Peer(10600);
		login("111");
		Activity notices = noticesFromMessageTab();
		// For an admin, the title button reads 发布通知. save presses it, opening the recipient
		// picker.
		assertEquals("发布通知", ((TextView) notices.findViewById(R.id.titlebar_right_button)).getText().toString());
		save(notices);
		Activity select = Host.next(notices, 2000);
		ExpandableListView staff = (ExpandableListView) select.findViewById(R.id.exlist);
		((android.widget.ExpandableListAdapter) staff.getExpandableListAdapter()).getGroupView(1, false, null, staff)
				.findViewById(R.id.count).performClick();
		save(select);
		Activity compose = Host.next(select, 2000);
		type(compose, R.id.notice_inputtext, "Meeting at 3");
		compose.findViewById(R.id.notice_send).performClick();

		// What Wang's client gets: after the header comes the sender UMID, the org 8100, one byte,
		// the text id, and then the text's length and bytes.
		ByteBuffer got = wang.next(89);
		assertEquals(UMID, got.getInt());
		assertEquals(8100, got.getInt());
		got.get();
		int textId = got.getInt();
		byte[] text = new byte[got.getInt()];
		got.get(text);
		assertEquals("Meeting at 3", new String(text, StandardCharsets.UTF_8));
		// Wang signs with a 19-byte packet: type 89, umid 10600, sub-type 2, org 8100, a zero
		// byte, the text id and a zero int.
		wang.send(le(19).put((byte) 89).putInt(10600).put((byte) 2).putInt(8100).put((byte) 0).putInt(textId).putInt(0));
		assertEquals(0, wang.next(89).get(9));
		Host.run(300);

		// Row 0's button in the compose screen's log opens the notice's detail. Wang must show as
		// 已签阅 and Zhao, who never connected, as 已发送离线消息.
		ListView log = (ListView) compose.findViewById(R.id.loglist);
		log.getAdapter().getView(0, null, log).findViewById(R.id.notice_btn).performClick();
		Activity detail = Host.next(compose, 2000);
		Host.run(500);
		ListView rows = (ListView) detail.findViewById(R.id.list);
		String shown = rowsText(rows);
		assertTrue(shown, shown.contains("Wang") && shown.contains("已签阅"));
		assertTrue(shown, shown.contains("Zhao") && shown.contains("已发送离线消息"));

		// Zhao's row is found by phone. Its dialog's neutral button must send an SMS to
		// 13900000003, after which the row reads 已发送短信.
		shadowOf(rows).performItemClick(position(rows, "13900000003"));
		confirm(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("13900000003", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(rowsText(rows).contains("已发送短信"));
	}

	@Test
	public void aNoticeArrivesInTheBackgroundAndIsSigned() throws Exception {
		noticeOrg();
		Peer wang = new Peer(10600);
		login("111");
		// Wang publishes notice 777 to PHONE, and next(89) reads the server's answer to Wang.
		wang.publish(8100, 777, PHONE, "Stock count tonight");
		wang.next(89);
		Host.run(500);

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notice shows as notification 1024 with its text as ticker. The notice screen is
		// built from the content intent that the PendingIntent holds.
		Notification shown = shadowOf(nm).getNotification(1024);
		assertEquals("Stock count tonight", shown.tickerText.toString());
		Activity notices = Robolectric.buildActivity(EnterpriseNotice.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
		Host.run(200);
		ListView log = (ListView) notices.findViewById(R.id.loglist);
		View row = log.getAdapter().getView(0, null, log);
		assertTrue(rowsText(log).contains("Stock count tonight"));
		row.findViewById(R.id.notice_btn).performClick();
		Host.run(500);
		assertEquals("签阅成功！", ShadowToast.getTextOfLatestToast());
		// After signing, the server's notice 777 holds status 2 for PHONE.
		assertEquals(Integer.valueOf(2), stand.orgs.get(8100).notices.get(777).status.get(PHONE));
	}

	/** An entry of the address book's title menu (admins in the directory). */
	static Activity bookMenu(AddressBookActivity_Ver3 book, int item) throws Exception {
		clickBookMenu(book, item);
		return Host.next(book, 2000);
	}

	static void clickBookMenu(AddressBookActivity_Ver3 book, int item) {
		// The title bar's right button opens mainPopup, whose list is read reflectively. Item 1
		// adds a department, 3 starts a discussion group and 4 leaves the enterprise.
		book.findViewById(R.id.titlebar_right_button).performClick();
		shadowOf((ListView) ReflectionHelpers.getField(ReflectionHelpers.getField(book, "mainPopup"), "listView")).performItemClick(item);
	}

	@Test
	public void leaveTheEnterprise() throws Exception {
		org("111").staff.get(0).type = 0;
		AddressBookActivity_Ver3 book = login("111");
		clickBookMenu(book, 4);
		// Confirming the leave must turn off enterpriseMode both in MyApp and on the book.
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertTrue(!MyApp.instance.enterpriseMode);
		assertTrue(!book.enterpriseMode);
	}

	@Test
	public void enterpriseStaffIntoANewDiscussionGroup() throws Exception {
		Enterprise.Org org = noticeOrg();
		AddressBookActivity_Ver3 book = login("111");
		// Title menu item 3 asks for the group's name. Saving must lead to the staff picker within
		// 3 s, and then to a Circle_Chat within 5 s.
		Activity name = bookMenu(book, 3);
		type(name, R.id.name, "Night shift");
		save(name);
		Activity select = Host.next(name, 3000);
		assertNotNull("the staff picker follows the new group", select);
		ExpandableListView staff = (ExpandableListView) select.findViewById(R.id.exlist);
		((android.widget.ExpandableListAdapter) staff.getExpandableListAdapter()).getGroupView(1, false, null, staff)
				.findViewById(R.id.count).performClick();
		save(select);
		Activity chat = Host.next(select, 5000);
		assertNotNull("the group's chat opens", chat);
		assertEquals("Circle_Chat", chat.getClass().getSimpleName());
	}

	@Test
	public void moveAStaffMemberToAnotherDepartment() throws Exception {
		Enterprise.Org org = noticeOrg();
		AddressBookActivity_Ver3 book = login("111");
		ExpandableListView list = (ExpandableListView) book.findViewById(R.id.addressbook_expandlistview);
		// Sales is group 1 in the book, and Wang's child index is found by name.
		int sales = 1, wang = position(book.groupAdapter, sales, "Wang");
		book.groupAdapter.getChildView(sales, wang, false, null, list).performLongClick();
		menu(0);
		Activity edit = Host.next(book, 2000);
		// The department field opens a list; item 0 picks department 01.
		edit.findViewById(R.id.input_group).performClick();
		menu(0);
		save(edit);
		// Wang is index 1 in org.staff, after the user, and must keep his name while moving to 01.
		assertEquals("01", org.staff.get(1).groupNo);
		assertEquals("Wang", org.staff.get(1).name);
	}

	static int position(android.widget.ExpandableListAdapter adapter, int group, String name) {
		// Checks getName on each child of the group and returns -1 when no child matches.
		for (int i = 0; i < adapter.getChildrenCount(group); i++) {
			if (name.equals(ReflectionHelpers.callInstanceMethod(adapter.getChild(group, i), "getName"))) {
				return i;
			}
		}
		return -1;
	}
}
