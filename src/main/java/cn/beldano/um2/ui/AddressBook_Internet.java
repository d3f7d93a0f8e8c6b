/*
 * Lets the user back up the phone's contacts to the server, restore the server copy into the
 * phone, and see the local and server contact counts. The activity registers itself under string
 * keys in listener maps on the app's contactBackup, contactRestore and contactSync objects, and
 * their callbacks reach it. Those callbacks post Message objects to handler, keyed by arg1, and
 * handler updates the counters, progress bars and result dialogs. A backup sends 100-contact
 * batches, and each acknowledgement of the current batch starts the next one. A restore gathers
 * downloaded pages in pendingContacts until the total is reached, drops numbers already on the
 * phone, and inserts the rest.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.KeyValueEntry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.ContactBackupListener;
import cn.beldano.um2.protocol.ContactRestoreListener;
import cn.beldano.um2.protocol.ContactSyncListener;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives backup, restore and count callbacks because onCreate and onResume put this instance
 * into the app-level listener maps. onDestroy removes it again, so callbacks stop reaching a
 * finished activity.
 */
public class AddressBook_Internet extends Activity implements
		ContactBackupListener, ContactSyncListener,
		ContactRestoreListener {
	private LinearLayout upLayout, downLayout,repairLayout;
	TextView serverCountView, lastSyncView;
	private TextView localCountView;
	MyApp app;
	/**
	 * Server-side count from handler message 15; showConfirmDialog only checks whether it is above
	 * zero to choose the backup wording.
	 */
	int serverContactCount;
	/**
	 * Holds the sum that uploadContacts returns, which is the insert counts reported by
	 * ContactUtils.insertContacts during a restore.
	 */
	int uploadedCount = 0;;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Local contact count, refreshed in onResume, at backup start and after a restore; it sets the
	 * backup progress maximum and is the end position of the last upload batch.
	 */
	public int contactCount = 0;
	ProgressDialog backupDialog, restoreDialog;
	// 上传的联系人批次，一批100条联系人
	int uploadBatchTotal = 1, currentBatch = 1;// MaxUploadCountTag最大上传的批次，currentSendCountId当前上传的批次

	// 下载的联系人集合
	List pendingContacts = new ArrayList();
	/**
	 * Running total of batchsize over the restore callbacks, compared against the server total; it
	 * is reset when a restore starts and after it completes.
	 */
	private int downloadedCount;
	/**
	 * Number of downloaded contacts handed to the insert step; showResultDialog reads it and then
	 * sets it back to 0.
	 */
	private int insertedCount=0;
	/**
	 * Stays -1 until a successful count reply arrives in onContactCount.
	 */
	private int queriedServerCount=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("internet_contact", "internet_contact===========onCreate");
		app = (MyApp) this.getApplication();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addressbook_internet);

		// Same keys that onResume uses, so registering twice keeps a single entry per key.
		app.contactBackup.listeners.put("uploadToServer",this);
		app.contactRestore.listeners.put("downloadFromServer",this);
		
		upLayout = (LinearLayout) findViewById(R.id.addressbook_internet_linelayout_up);
		downLayout = (LinearLayout) findViewById(R.id.addressbook_internet_linelayout_down);
		repairLayout = (LinearLayout) findViewById(R.id.addressbook_internet_linelayout_repair);
		
		serverCountView = (TextView) findViewById(R.id.addressbook_internet_servercount);
		localCountView = (TextView) findViewById(R.id.addressbook_internet_localcount);
		
		lastSyncView = (TextView) findViewById(R.id.addressbook_internet_last_sync_time);
		
		
		backupDialog = new ProgressDialog(this);

		TextView button = (TextView) findViewById(R.id.addressbook_internet_imgbtn_back);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressBook_Internet.this.finish();
			}
		});

		upLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// Status 0 selects the backup path in showConfirmDialog and showSyncDialog;
					// status 1 selects restore.
					showConfirmDialog(AddressBook_Internet.this, 0);
			}
		});

		downLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					showConfirmDialog(AddressBook_Internet.this, 1);
			}
		});
		
		repairLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repair is offered only when app.serverSynced is set. Confirming runs
				// SyncServerContactsTask, which calls app.sendContactChanges off the main thread
				// behind a progress dialog.
				if(app.serverSynced)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AddressBook_Internet.this);
					builder.setTitle(R.string.prompt);
					builder.setMessage("修复当前通讯录需要一定的时间，你是否需要修复");
					builder.setPositiveButton("确定",
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									new SyncServerContactsTask().execute();
								}
							});
					builder.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {								
									
								}
							});
					builder.show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AddressBook_Internet.this);
					builder.setTitle(R.string.prompt);
					builder.setMessage("当前没有服务器端通讯录，不能执行修复操作");
					builder.setPositiveButton("确定",
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {				
										
								}
							});
					builder.show();				
				}
				
			}
		});
		// The repair button opens the server copy's editor (AddressBook_Internet_Repair).
		repairLayout.setOnClickListener(new RepairButtonListener(this));
		
		// A new instance still holds -1 here, so the placeholder stays until handler message 15
		// writes the real count.
		if(queriedServerCount<0)
		{
			serverCountView.setText("未获取到");
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This key is registered only in onResume, so it is removed here together with the two
		// keys from onCreate.
		app.contactSync.listeners.remove("getAllContactCount");
		app.contactBackup.listeners.remove("uploadToServer");
		app.contactRestore.listeners.remove("downloadFromServer");
		Log.i("internet_contact", "internet_contact===========onDestroy");
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The local count is read on the main thread every time the screen returns, so contacts
		// added elsewhere show up; the elapsed time only goes to stdout.
		long beginquerytime = System.currentTimeMillis();
		contactCount = countLocalContacts();
		long endquerytime = System.currentTimeMillis();
		System.out.println("查询所有联系人用时：" + (endquerytime - beginquerytime) + "豪秒");
		localCountView.setText(contactCount + "条");
		
		// A timestamp of 0 means no backup or restore has been recorded, and the view keeps its
		// layout text.
		if(app.internetContactEditTimestamp!=0)
		{
			lastSyncView.setText(dateFormat.format(app.internetContactEditTimestamp));
		}

		// The count listener has to be in place before the request below is sent, or the reply
		// would have no receiver.
		app.contactSync.listeners.put("getAllContactCount",this);
		app.contactBackup.listeners.put("uploadToServer",this);
		app.contactRestore.listeners.put("downloadFromServer",this);
		Log.i("internet_contact", "internet_contact===========onResume myApp.downFromServer.ehMap.size"
						+ app.contactRestore.listeners.size());
		// 向服务器请求云端联系人数量
		ByteBuffer buffer = ByteBuffer.allocate(9);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put((byte) 64);
		buffer.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
		buffer.putInt(0);
		buffer.flip();
		Log.i("protocol", "getAllContacCountFromServer发送请求获取联系人数量===========");
		ChatCore.getInstance().getConnection().send(buffer.array(), 9, 2);
		
		super.onResume();
	}

	/**
	 * 查询本地通信录中的所有人数
	 */
	final int countLocalContacts() {
		// Counts every row of the Contacts table; an empty cursor gives 0.
		Cursor phones = this.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		int ret = 0;
		if (phones != null && phones.getCount() > 0) {
			ret = phones.getCount();
		}
		phones.close();
		return ret;
	}

	/**
	 * In spite of its name, this puts downloaded server contacts into the phone book. It filters
	 * the list in chunks of 100 and inserts what survives each chunk. flag carries the server
	 * total, which message 7 passes on as the restored count. For example, 250 entries give
	 * sublists [0,100), [100,200) and then [200,250), with offsets 0, 100 and 200 for the progress
	 * bar.
	 */
	private int uploadContacts(List pendingContacts, Context context, int flag) {
		long begintime = System.currentTimeMillis();
		int list_size = pendingContacts.size();
		int addsucesscount = 0;
		int insertSize=0, insertDbCount = 0;
		// With nothing downloaded, message 7 still goes out, so the result dialog appears and the
		// progress dialog can be closed.
		if (list_size == 0) {
			Message msg = handler.obtainMessage();
			msg.arg1 = 7;
			msg.arg2 = flag;
			msg.sendToTarget();
		} else {
			List filteredList = new ArrayList();
			List insertContacts = new ArrayList();
			Log.i("addressinternet", "begin list.size()" + pendingContacts.size());

			int count = list_size / 100;
			int remainder = list_size % 100;
			if (count > 0) {// 如果list的数量不少于100
				int index = 0;
				while (index < count) {// 每次处理100条数据
					List tempset = pendingContacts.subList(index * 100,
							(index + 1) * 100);
					filteredList = filterContacts(tempset, context, index * 100);
					if (filteredList.size() > 0) {
						insertDbCount = ContactUtils
								.insertContacts(this, filteredList);
						insertSize += filteredList.size();
						addsucesscount += insertDbCount;
					}
					index++;
				}
				if (remainder > 0) {// 剩余的不足100条的数据需要最后再处理一下
					List tempset = pendingContacts.subList(count * 100, count
							* 100 + remainder);
					filteredList = filterContacts(tempset, context, count * 100);
					if (filteredList.size() > 0) {
						insertDbCount = ContactUtils
								.insertContacts(this, filteredList);
						insertSize += filteredList.size();
						addsucesscount += insertDbCount;
					}
				}
			} else {
				// Fewer than 100 entries are handled as one chunk starting at offset 0.
				List tempset = pendingContacts;
				filteredList = filterContacts(tempset, context, 0);
				if (filteredList.size() > 0) {
					insertDbCount = ContactUtils
							.insertContacts(this, filteredList);
					insertSize += filteredList.size();
					addsucesscount += insertDbCount;
				}

			}
			// Records how many contacts were handed to the insert, not what insertContacts
			// returned; showResultDialog uses it to decide whether to push changes.
			insertedCount=insertSize;
			Message msg1 = handler.obtainMessage();
			msg1.arg1 = 7;
			msg1.arg2 = flag;
			msg1.sendToTarget();
			Log.i("addressinternet", "end addcount:" + addsucesscount
					+" insertsize:"+insertSize);
			long endtime = System.currentTimeMillis();
			Log.i("addressinternet", "查询插入共用用时:" + (endtime - begintime) + "毫秒");
		}
		return addsucesscount;
	}

	/**
	 * Builds one record per profile in the form numbers;name;手机, with records separated by ':' and
	 * numbers separated by "^#". Because ':' and ';' are separators, they are replaced by ','
	 * inside numbers and names. For example, name Li with numbers 123 and 456 gives
	 * "123^#456;Li;手机:", and the final ':' is cut off at the end.
	 */
	private static String buildUploadString(List list) {// 构建成符合协议的通信录字符串
		StringBuffer sb = new StringBuffer();
		String tel = "";
		for (int i = 0; i < list.size(); i++) {
			tel = "";
			DeviceProfile dpb = (DeviceProfile) list.get(i);
			
			System.out.println("telname===="+dpb.getName());
			
			// The slot labels hold the cleaned phone numbers that loadContacts put into slots A, B
			// and C.
			if (dpb.getSlotA().getLabel() != null
					&& dpb.getSlotA().getLabel().length() > 0) {
				String tel1 = dpb.getSlotA().getLabel();
				if (tel1.contains(":")) {
					tel1 = tel1.replace(":", ",");
				}
				if (tel1.contains(";")) {
					tel1 = tel1.replace(";", ",");
				}
				tel = tel1 + "^#";
				
				System.out.println("tel===="+tel);
			}
			if (dpb.getSlotB().getLabel() != null
					&& dpb.getSlotB().getLabel().length() > 0) {
				String tel2 = dpb.getSlotB().getLabel();
				if (tel2.contains(":")) {
					tel2 = tel2.replace(":", ",");
				}
				if (tel2.contains(";")) {
					tel2 = tel2.replace(";", ",");
				}
				tel = tel + tel2 + "^#";
				System.out.println("tel===="+tel);
			}
			if (dpb.getSlotC().getLabel() != null
					&& dpb.getSlotC().getLabel().length() > 0) {
				String tel3 = dpb.getSlotC().getLabel();
				if (tel3.contains(":")) {
					tel3 = tel3.replace(":", ",");
				}
				if (tel3.contains(";")) {
					tel3 = tel3.replace(";", ",");
				}
				tel = tel + tel3 + "^#";
				System.out.println("tel===="+tel);
			}
			// Removes the trailing "^#" left after the last number that was added.
			tel = tel.substring(0, tel.lastIndexOf("^#"));
			
			System.out.println("tel===="+tel);
			
			String name =dpb.getName();
			if (name.contains(":")) {
				name = name.replace(":", ",");
			}
			if (name.contains(";")) {
				name = name.replace(";", ",");
			}
			sb.append(tel + ";" + name + ";手机:");
		}
		String nameAndTel= sb.toString();
		
		System.out.println("telist0=="+nameAndTel);
		
		// An empty list gives null instead of a string.
		String telist = null;
		if (nameAndTel != null && nameAndTel.length() > 0) {
			telist = nameAndTel.substring(0, nameAndTel.lastIndexOf(":"));
		}
		System.out.println("telist=="+telist);
		return telist;
	}

	/**
	 * Posts the progress value (batch+1)*100, then loads positions batch*100 up to (batch+1)*100
	 * and sends them as batch number batch+1. For example, after batch 1 is acknowledged it is
	 * called with batch 1: it loads rows 100 to 199, sends batch 2, and moves currentBatch to 2 so
	 * that only an acknowledgement with tag 2 moves things on.
	 */
	private void sendContactBatch(int batch, int random) {// 上传第batch+1批联系人
		Message msg = handler.obtainMessage();
		msg.arg1 = 11;
		msg.arg2 = (batch + 1) * 100;
		msg.sendToTarget();
		ArrayList res = (ArrayList) loadContacts(batch * 100, (batch + 1) * 100);
		String uploadstr = buildUploadString(res);
		currentBatch++;
		app.contactBackup.sendContactBackup(res.size(), random, batch + 1, uploadstr);
	}

	/**
	 * Each entry's value is a list of numbers joined by "^#". Only the numbers that
	 * ContactUtils.getNameByPhone cannot find on the phone are kept, and a kept entry's value is
	 * rewritten in place to those numbers. For example, "111^#222" where 111 already exists
	 * becomes "222". Entries with more than three numbers, or null entries, match no case and are
	 * dropped. flag is the chunk offset, so message 6 reports the position in the whole list.
	 */
	private List filterContacts(List pendingContacts, Context context, int flag) {// 过滤掉以对应在本地通讯录中的对应的联系人
		List filteredList = new ArrayList();
		int count = pendingContacts.size();
		KeyValueEntry usercon;
		String[] telarr = null;
		if (count <= 0) {
			return filteredList;
		}
		if(pendingContacts==null){
			return filteredList;
		}
		int index = 0;
		int longth = 0;
		while (index < count) {
			Message msg = handler.obtainMessage();
			msg.arg1 = 6;
			msg.arg2 = flag + index + 1;
			msg.sendToTarget();
			usercon = (KeyValueEntry) pendingContacts.get(index);
			if (usercon != null) {
				telarr = usercon.getValue().split(
						"\\^#");
				longth = telarr.length;
			} else {
				longth = 0;
			}
			switch (longth) {
			// A single-number entry is kept unchanged only when that number is not yet on the
			// phone.
			case 1:
				String queryname0 = ContactUtils.getNameByPhone(telarr[0],
						context);
				if (queryname0 == null) {
					Log.i("addressinternet", "telarr[0]" + telarr[0]);// 号码
					Log.i("addressinternet", "queryname[0]" + queryname0);// 名称
					Log.i("addressinternet", "usercon.getValue()" + usercon.getValue()
							+ "\nusercon.getname" + usercon.getKey());
					filteredList.add(usercon);
					break;
				}
				break;
			// Builds tel_c from the numbers that were not found, in their original order; if both
			// numbers already exist, tel_c stays empty and the entry is skipped.
			case 2:
				String queryname00 = ContactUtils.getNameByPhone(telarr[0],
						context);
				String queryname01 = ContactUtils.getNameByPhone(telarr[1],
						context);
				String tel_c = "";
				if (queryname00 == null) {
					tel_c = telarr[0];
				}
				if (queryname01 == null) {
					if (tel_c.length() > 0) {
						tel_c = tel_c + "^#" + telarr[1];
					} else {
						tel_c = telarr[1];
					}
				}
				if (tel_c.length() != 0) {
					Log.i("addressinternet", "queryname[20]" + queryname00);// 名称
					Log.i("addressinternet", "queryname[21]" + queryname01);// 名称
					Log.i("addressinternet", "usercon.getValue()" + usercon.getValue()
							+ "\nusercon.getname" + usercon.getKey());
					KeyValueEntry usercon_twotel = (KeyValueEntry) pendingContacts
							.get(index);
					usercon_twotel.setValue(tel_c);
					filteredList.add(usercon_twotel);
				}
				break;
			// Same rule as the two-number case, extended to a third number.
			case 3:
				String queryname200 = ContactUtils.getNameByPhone(telarr[0],
						context);
				String queryname201 = ContactUtils.getNameByPhone(telarr[1],
						context);
				String queryname202 = ContactUtils.getNameByPhone(telarr[2],
						context);
				String tel_d = "";
				if (queryname200 == null) {
					tel_d = telarr[0];
				}
				if (queryname201 == null) {
					if (tel_d.length() > 0) {
						tel_d = tel_d + "^#" + telarr[1];
					} else {
						tel_d = telarr[1];
					}
				}
				if (queryname202 == null) {
					if (tel_d.length() > 0) {
						tel_d = tel_d + "^#" + telarr[2];
					} else {
						tel_d = telarr[2];
					}
				}
				if (tel_d.length() != 0) {
					Log.i("addressinternet", "queryname[30]" + queryname200);
					Log.i("addressinternet", "queryname[31]" + queryname201);
					Log.i("addressinternet", "queryname[32]" + queryname202);// 名称
					Log.i("addressinternet", "usercon.getValue()" + usercon.getValue()
							+ "\nusercon.getname" + usercon.getKey());
					KeyValueEntry usercon_threetel = (KeyValueEntry) pendingContacts
							.get(index);
					usercon_threetel.setValue(tel_d);
					filteredList.add(usercon_threetel);
				}
				break;
			}
			index++;
		}
		return filteredList;
	}

	/**
	 * statues 0 starts a backup, 1 sends the next full batch and 2 sends the last batch. The work
	 * runs in an AsyncTask, so the cursor queries and the send stay off the main thread.
	 */
	private void startSyncTask(int statues, int sendresultid, int opcode) {// 启动备份线程
		new SendContactsTask().execute(statues, sendresultid, opcode);
	}

	/**
	 * Reads Contacts rows from position firstpos up to, but not including, count; the second
	 * argument is an end position. Each contact's phone rows are queried by contact id. Contacts
	 * with no phone rows are left out, so the list can be shorter than the range. Each row posts
	 * message 11 with its position to the backup progress bar.
	 */
	final List loadContacts(int firstpos, int count) {
		List ret = new ArrayList();
		final Cursor contactCursor = getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

		if (contactCursor != null && contactCursor.getCount() > 0) {
			contactCursor.moveToPosition(firstpos);
			final int nameIdx = contactCursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			final int idIdx = contactCursor
					.getColumnIndex(ContactsContract.Contacts._ID);
			for (int i = firstpos; i < count; i++) {
				Message msg = handler.obtainMessage();
				msg.arg1 = 11;
				msg.arg2 = i;
				msg.sendToTarget();

				final String contactName = contactCursor.getString(nameIdx);
				final String contactId = contactCursor.getString(idIdx);
				final Cursor phoneCursor = getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ "=" + contactId, null, null);
				phoneCursor.moveToFirst();
				DeviceProfile dpb = new DeviceProfile();

				dpb.setName(contactName);
				// The numeric contact _ID is stored as the profile's version.
				dpb.setVersion(Integer.parseInt(contactId));
				ChoiceSetting csb;
				String tel1 = "";
				String tel2 = "";
				String tel3 = "";
				int telsize = phoneCursor.getCount();
				if (phoneCursor != null && phoneCursor.getCount() > 0) {
					final int phoneIdx = phoneCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int status = 0;
					for (int j = 0; j < telsize; j++) {
						try {
							String phoneNumber = phoneCursor
									.getString(phoneIdx);
							// status counts the numbers already taken. The first two go to tel1
							// and tel2. Case 2 does not advance status, so every later number
							// overwrites tel3, which ends up holding the last one.
							switch (status) {
							case 0:
								// Numbers are stored with '-' and spaces removed.
								tel1 = phoneNumber.trim().replace("-", "");
								if (tel1.contains(" ")) {
									tel1 = tel1.replace(" ", "");
								}
								status++;
								break;

							case 1:
								tel2 = phoneNumber.trim().replace("-", "");
								if (tel2.contains(" ")) {
									tel2 = tel2.replace(" ", "");
								}
								status++;
								break;
							case 2:
								tel3 = phoneNumber.trim().replace("-", "");
								if (tel3.contains(" ")) {
									tel3 = tel3.replace(" ", "");
								}
							}
							phoneCursor.moveToNext();
						} catch (Exception e) {

						}
					}

					// A slot is set only for a non-empty number, so a profile can have slot B or C
					// empty.
					if (tel1 != null && tel1.length() > 0) {
						csb = new ChoiceSetting();
						csb.setLabel(tel1);
						dpb.setSlotA(csb);
					}
					if (tel2 != null && tel2.length() > 0) {
						csb = new ChoiceSetting();
						csb.setLabel(tel2);
						dpb.setSlotB(csb);
					}
					if (tel3 != null && tel3.length() > 0) {
						csb = new ChoiceSetting();
						csb.setLabel(tel3);
						dpb.setSlotC(csb);
					}

					ret.add(dpb);
				}
				phoneCursor.close();
				contactCursor.moveToNext();
			}
		}
		contactCursor.close();
		return ret;
	}
	

	/**
	 * Sends the last (or only) batch, from position flag*100 up to contactCount, with
	 * uploadBatchTotal as its batch number. With 250 contacts: after tag 2 is acknowledged, this
	 * loads rows 200 to 249 as batch 3, and currentBatch becomes 3.
	 */
	final void uploadContactBatch(int flag, int random) {// 上传最后一批联系人
		List list = loadContacts(flag * 100, contactCount);
		ArrayList res = (ArrayList) list;
		String uploadstr = buildUploadString(res);
		currentBatch++;
		app.contactBackup.sendContactBackup(res.size(), random,uploadBatchTotal, uploadstr);
	}

	private void beginSendContactToServer() {// 计算上传批次并上传第一批联系人
		int count = countLocalContacts();
		contactCount = count;
		int batches = count / 100;
		// A tag from 0 to 999 that goes with the first batch; the acknowledgement returns it as
		// opcode, and it is passed on to every later batch.
		int random = (int) (Math.random() * 1000.0);
		Logger.debug("beginSendContactToServer: random:" + random);
		uploadBatchTotal = 1;
		currentBatch = 0;
		// Fewer than 100 contacts go out as a single batch through uploadContactBatch, which also
		// counts as batch 1 because uploadBatchTotal stays 1. With zero contacts nothing is sent
		// and a failure result is posted so the progress dialog can close.
		if (batches > 0) {
			// The total rounds up: 250 contacts give 2 full batches plus 1, so 3; exactly 200 give
			// 2, and batch 2 then goes through uploadContactBatch(1).
			uploadBatchTotal = batches;
			if (count % 100 > 0) {
				uploadBatchTotal++;
			}
			ArrayList res = (ArrayList) loadContacts(0, 100);
			String uploadstr = buildUploadString(res);
			currentBatch = 1;
			app.contactBackup.sendContactBackup(res.size(), random, 1, uploadstr);
		} else if (count % 100 > 0) {
			uploadContactBatch(0, random);
		} else {
			Message msg = handler.obtainMessage();
			msg.arg1 = 2;
			msg.sendToTarget();
		}
	}

	/**
	 * The text depends on the status and on serverContactCount. The positive button starts the
	 * chosen operation through showSyncDialog with the same status.
	 */
	Dialog showConfirmDialog(Context context, final int statues) {
		View view = LayoutInflater.from(context).inflate(R.layout.addressbook_internet_dialog, null);
		TextView titleView = (TextView) view.findViewById(R.id.addressbook_internet_dialog_text_title);
		TextView contentView = (TextView) view.findViewById(R.id.addressbook_internet_dialog_text_content);
		if (statues == 0) {
			titleView.setText(R.string.addressbook_internet_isuptoserver);
			if (serverContactCount > 0) {
				contentView.setText("确定备份本地通讯录覆盖至云端网络通讯录？");
			} else {
				contentView.setText("将通讯录备份至云端");
			}
		} else if (statues == 1) {
			titleView.setText(R.string.addressbook_internet_isdownfromserver);
			contentView.setText("确定恢复云端网络通讯录覆盖至本地通讯录？");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setView(view);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showSyncDialog(statues);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
		return builder.create();
	}

	/**
	 * For backup, the progress maximum is contactCount from the last count, and the work starts in
	 * SendContactsTask. For restore, the pending list and the running total are reset, and a new
	 * dialog starts with a maximum of 0 until message 3 sets the server total.
	 */
	public final void showSyncDialog(int statues) {

		if (statues == 0) {// 点击上传
			backupDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			backupDialog.setTitle("提示");
			backupDialog.setMessage("正在备份通讯录");
			backupDialog.setMax(contactCount);
			backupDialog.setIndeterminate(false);// 设置进度条是否为不明确 false
														// 就是不设置为进度
			backupDialog.setCancelable(false);
			backupDialog.show();
			startSyncTask(0, 0, 0);
		} else if (statues == 1) {// 点击下载
			pendingContacts = new ArrayList();
			downloadedCount = 0;
			restoreDialog = new ProgressDialog(this);
			restoreDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			restoreDialog.setTitle("提示");
			restoreDialog.setMessage("正在恢复联系人");
			restoreDialog.setMax(0);
			restoreDialog.setIndeterminate(false);// 设置进度条是否为不明确 false
													// 就是不设置为进度
			restoreDialog.setCancelable(false);
			restoreDialog.show();
			Message msg = handler.obtainMessage();
			msg.arg1 = 9;
			// what is set as well as arg1 because removeMessages matches on what; this lets
			// onContactsRestored cancel the 6-second timeout when any reply arrives.
			msg.what = 9;
			handler.sendMessageDelayed(msg, 6000);
			app.contactRestore.sendContactRestoreRequest();
		}
	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread; background
	 * callbacks post here to touch views. arg1 codes: 1 and 2 are backup success and failure, 3
	 * sets the restore maximum, 4 and 9 are restore failure or timeout, 5 and 10 mean no backup
	 * exists, 6 and 11 are restore and backup progress, 7 is restore done with its count, and 15
	 * is the server count.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				showResultDialog(1, 0);
			} else if (msg.arg1 == 2) {
				showResultDialog(2, 0);
			} else if (msg.arg1 == 3) {
				restoreDialog.setMax(msg.arg2);
			} else if (msg.arg1 == 4) {
				showResultDialog(4, 0);
			} else if (msg.arg1 == 5) {
				showResultDialog(5, 0);
			} else if (msg.arg1 == 6) {
				restoreDialog.setProgress(msg.arg2);
			} else if (msg.arg1 == 7) {
				showResultDialog(3, msg.arg2);
			} else if (msg.arg1 == 9) {
				// 恢复请求超时
				showResultDialog(4, 0);
			} else if (msg.arg1 == 10) {
				showResultDialog(5, 0);
			} else if (msg.arg1 == 11) {
				backupDialog.setProgress(msg.arg2);
			}
			else if(msg.arg1==15)
			{
				serverContactCount = msg.arg2;
				serverCountView.setText(msg.arg2+"");
			}
		}
	};

	@Override
	public final void onContactCount(int result, int count) {
		if(result==0)
		{
			Log.i("queryAllInternetContact", "queryAllInternetContact:" + count);
			queriedServerCount=count;
			Message msg=handler.obtainMessage();
			msg.arg1=15;
			msg.arg2=count;
			msg.sendToTarget();
		}
	}
	
	@Override
	public final void onContactBackup(int result, int tag, int opcode) {
		Logger.debug("onUpToServerResult result:" + result + " id:" + tag+ " MaxUploadCountTag:" + uploadBatchTotal + " currentSendCountId:"+ currentBatch + " random:" + opcode );
		if (result == 0) {
			this.handler.removeMessages(8);
			if (tag == currentBatch) {
				if (uploadBatchTotal - currentBatch > 1) {
					startSyncTask(1, tag, opcode);
				} else if (uploadBatchTotal - currentBatch == 1) {// 最后一批
					startSyncTask(2, tag, opcode);
				} else {
					// On success the time and the contact count are saved in app fields and in the
					// "UM2config" preferences, so the last-sync date survives a restart.
					app.internetContactEditTimestamp=System.currentTimeMillis();
					app.serverContactCount=contactCount;
					System.out.println("==========通讯录备份成功===============");
					 SharedPreferences sp= getSharedPreferences("UM2config", MODE_PRIVATE);
					 
					 SharedPreferences.Editor SpEditor= sp.edit();
					 SpEditor.putLong("internetContactEditTimestamp", app.internetContactEditTimestamp);
					 SpEditor.putInt("serverContactCount", app.serverContactCount);			
					 SpEditor.commit();
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					msg.sendToTarget();
					// Zeroed once the backup is done, so the next backup works out its batches
					// again.
					uploadBatchTotal = 0;
				}
			}

		} else {
			Message msg = handler.obtainMessage();
			msg.arg1 = 2;
			msg.sendToTarget();

		}
	}

	@Override
	public final void onContactsRestored(int result, List contacts, int batchsize, int count) {
		Log.i("DownloadContact", "==========result" + result +
				" count:" + batchsize + "allcount:" + count);
		Message msg1;
		handler.removeMessages(9);
		switch (result) {
		case 0:
			if (batchsize > 0) {
				downloadedCount += batchsize;
				for (int s = 0; s < contacts.size(); s++) {
					pendingContacts.add((KeyValueEntry) contacts.get(s));
				}
				if (downloadedCount == count) {
					app.internetContactEditTimestamp=System.currentTimeMillis();
					app.serverContactCount=count;
					
					SharedPreferences sp= getSharedPreferences("UM2config", MODE_PRIVATE);
					 SharedPreferences.Editor SpEditor= sp.edit();
					 SpEditor.putLong("internetContactEditTimestamp", app.internetContactEditTimestamp);
					 SpEditor.putInt("serverContactCount", app.serverContactCount);			
					 SpEditor.commit();
					
					Message msg = handler.obtainMessage();
					// Sets the restore progress maximum to the server total before filtering
					// reports positions against it.
					msg.arg1 = 3;
					msg.arg2 = count;
					msg.sendToTarget();
					uploadedCount = 0;
					downloadedCount = 0;
					uploadedCount = uploadContacts(pendingContacts, this, count);
					
					 
				}
			} else {
				msg1 = handler.obtainMessage();
				msg1.arg1 = 10;
				msg1.sendToTarget();
			}
			break;
		case 1:
			msg1 = handler.obtainMessage();
			msg1.arg1 = 5;
			msg1.sendToTarget();
			break;
		case 2:
			msg1 = handler.obtainMessage();
			msg1.arg1 = 4;
			msg1.sendToTarget();
			break;
		}
	}

	/**
	 * Maps the result type to a message. Type 3 also recounts local contacts, clears
	 * pendingContacts, and calls app.sendContactChanges when the app is not server-synced and at
	 * least one contact was handed to the insert. The OK button closes whichever progress dialog
	 * is showing; restoreDialog is checked for null because it is only created on the first
	 * restore.
	 */
	public final void showResultDialog(int type, int operateCount) {
		String errmsg = null;

		switch (type) {

		case 1:
			errmsg = "备份联系人:" + contactCount + "条";
			break;
		case 2:
			errmsg = "备份联系人失败";
			break;
		case 3:
			errmsg = "恢复联系人:" + operateCount + "条";
			long beginquerytime = System.currentTimeMillis();
			contactCount = countLocalContacts();
			long endquerytime = System.currentTimeMillis();
			System.out.println("查询所有联系人用时：" + (endquerytime - beginquerytime) + "豪秒");
			localCountView.setText(contactCount+"条");
			pendingContacts = new ArrayList();
			if(!app.serverSynced&&insertedCount>0)
			{
				app.sendContactChanges();
			}
			insertedCount = 0;
			break;
		case 4:
			errmsg = "恢复联系人失败,请稍后重试";
			break;
		case 5:
			errmsg = "无备份记录";

			break;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				AddressBook_Internet.this);
		builder.setTitle(R.string.prompt);
		builder.setMessage(errmsg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (backupDialog.isShowing()) {
					backupDialog.dismiss();
				}
				if (restoreDialog != null && restoreDialog.isShowing()) {
					restoreDialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * Parameters are passed in the order status, acknowledged batch id, tag; they arrive as boxed
	 * Integers. The return value is not used.
	 */
	private class SendContactsTask extends AsyncTask<Object, Integer, Integer> {
		private int statues;
		private int random;
		private int sendresultid;

		@Override
		protected Integer doInBackground(Object... params) {

			statues = (Integer) params[0];
			sendresultid = (Integer) params[1];
			random = (Integer) params[2];
			switch (statues) {
			case 0:// 第一批上传
				beginSendContactToServer();
				break;
			case 1:// 发送下一批
				sendContactBatch(sendresultid, random);
				break;
			case 2:// 最后一次上传

				uploadContactBatch(sendresultid, random);
				break;
			}
			return 0;
		}
	}
	/**
	 * Shows a progress dialog that cannot be cancelled on the main thread, runs
	 * app.sendContactChanges in the background, and closes the dialog in onPostExecute.
	 */
	public class SyncServerContactsTask extends AsyncTask<Object, Integer, Integer>{

		public  ProgressDialog syncDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
			syncDialog=new ProgressDialog(AddressBook_Internet.this);			
			syncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			syncDialog.setTitle("提示");
			syncDialog.setMessage("正在同步通讯录");
			syncDialog.setMax(0);
			syncDialog.setIndeterminate(false);// 设置进度条是否为不明确 false
													// 就是不设置为进度
			syncDialog.setCancelable(false);
			syncDialog.show();
		}
		
		@Override
		protected Integer doInBackground(Object... params) {	
			app.sendContactChanges();
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			syncDialog.dismiss();
		}
	}
}
