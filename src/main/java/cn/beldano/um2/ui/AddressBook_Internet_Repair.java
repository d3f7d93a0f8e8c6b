/*
 * Downloads the user's saved contacts from a server in batches, gathers them into one list and
 * shows them sorted by the pinyin of each name, with a letter side bar that jumps to the first
 * matching entry. onCreate registers this activity with app.contactRestore, sends the request and
 * arms a six-second timeout; onContactsRestored cancels the timeout and posts result codes to
 * handler, which dismisses the progress dialog, shows a toast and, after a full download, builds
 * the list. The static pending fields hold one edited or new name and phone, which onResume or the
 * back button write into the adapter's list and then clear.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.AddressBookRepairAdapter;
import cn.beldano.um2.data.KeyValueEntry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.ContactRestoreListener;
import cn.beldano.um2.protocol.IntListener;
import cn.beldano.um2.toolKits.MessageCallback;
import cn.beldano.um2.toolKits.MySideBar;
import cn.beldano.um2.toolKits.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddressBook_Internet_Repair extends Activity implements IntListener , ContactRestoreListener, MessageCallback{
	Context context = this;
	MyApp app;
	
	/**
	 * Raw list of KeyValueEntry that onContactsRestored fills batch by batch; it stays unsorted,
	 * because the sort works on a copy.
	 */
	List contacts = new ArrayList();
	
	ListView listView;
	AddressBookRepairAdapter adapter;
	
	Dialog progressDialog;
	
	TextView letterView;
	
	PinyinHelper pinyinHelper;
	
	/**
	 * Static, so the values outlive this instance; a null pendingName means there is nothing to
	 * write back, and pendingPosition is used only when appendMode is false.
	 */
	public static int pendingPosition = 0;
	public static String pendingName = null;
	public static String pendingPhone = null;
	
	/**
	 * Chooses how the pending entry is written back: true appends it at the end of the list, false
	 * replaces the entry at pendingPosition.
	 */
	boolean appendMode = false;
	
	
	
	/**
	 * Sorts a copy of the contacts list off the UI thread and hands the sorted copy to the adapter
	 * when done, so the list the adapter is showing is not changed while the task runs.
	 */
	private class SortContactsTask extends AsyncTask<Void, Void, List>{
		@Override
		protected List doInBackground(Void... params) {
			System.out.println("--------onintegratePrepareWork------------------");
			List sorted = new ArrayList(contacts);
			Collections.sort(sorted, new Comparator<KeyValueEntry>(){
				@Override
				public int compare(KeyValueEntry m1, KeyValueEntry m2) {
					// toPinyin runs on both names in every comparison, so a name is converted many
					// times during one sort; entries with no pinyin sort first, for example a null
					// s1 against "li" returns -1.
					String s1 = pinyinHelper.toPinyin(m1.getKey());
					String s2 = pinyinHelper.toPinyin(m2.getKey());
					if(s1 == null && s2 == null)
						return 0;
					else if(s1 == null)
						return -1;
					else if(s2 == null)
						return 1;
					else
						return s1.compareTo(s2);
				}
			});
			return sorted;
		}
		
		@Override
		protected void onPostExecute(List result) {
			// The adapter now shows the sorted copy, so positions from the list (pendingPosition,
			// findPosition) refer to sorted order, not to contacts.
			adapter.items = result;
			adapter.notifyDataSetChanged();
			
			// Clears any pending edit so the next onResume does not write a stale entry into the
			// newly sorted list.
			pendingPosition = 0;
			pendingName = null;
			pendingPhone = null;
			
			progressDialog.dismiss();
		}
	}
	
	public final void initListView(){
		// A non-null list always takes this branch: the adapter first shows the unsorted contacts,
		// and the sorted copy replaces them when SortContactsTask finishes.
		if(this.contacts!=null && this.contacts.size()>=0){
			Log.i("address_repair", "===========initialListView()============list.size:" + contacts.size());
			adapter = new AddressBookRepairAdapter(this, contacts, app);
			listView.setAdapter(adapter);
			new SortContactsTask().execute();
		}else{
			adapter = new AddressBookRepairAdapter(this, new ArrayList(), app);
			listView.setAdapter(adapter);
		}
		
		
	}
	
	Handler repairHandler = new RepairResultHandler(this);

	/**
	 * Runs on the thread that created the activity and maps arg1 codes to outcomes: 1 all batches
	 * received, 2 restore failed, 3 repair failed, 4 timeout, 5 nothing saved, 6 server connection
	 * refused.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				System.out.println("Back from 1");
				progressDialog.dismiss();
				Toast toastRestoreSuc = Toast.makeText(context, "恢复通讯录成功", Toast.LENGTH_SHORT);
				toastRestoreSuc.show();
				// The list is built only here, once every batch has arrived.
				initListView();
				break;
			case 2:
				System.out.println("Back from 2");
				progressDialog.dismiss();
				Toast toastRestore = Toast.makeText(context, "恢复通讯录失败", Toast.LENGTH_SHORT);
				toastRestore.show();
				break;
			case 3:
				System.out.println("Back from 3");
				progressDialog.dismiss();
				
				Toast toastRepair = Toast.makeText(context, "修订通讯录失败", Toast.LENGTH_SHORT);
				toastRepair.show();
				break;
			case 4:
				progressDialog.dismiss();
				Toast toastTimeout = Toast.makeText(context, "请求通讯录超时", Toast.LENGTH_SHORT);
				toastTimeout.show();
				break;
			case 5:
				progressDialog.dismiss();
				Toast toastNoReserved = Toast.makeText(context, "您没有保存通讯录", Toast.LENGTH_SHORT);
				toastNoReserved.show();
				break;
			case 6:
				progressDialog.dismiss();
				Toast toastPowerLimit = Toast.makeText(context, "连接通讯录服务器失败，请检查您的信息服务权限", Toast.LENGTH_SHORT);
				toastPowerLimit.show();
				break;
			default:
				break;
			}
		}
	};
	
	class onBackClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Writes any pending entry back in the same way as onResume before the activity
			// closes.
			if(adapter!=null && pendingName!=null){
				if(!appendMode)
				{
					// Removing and then inserting at the same index replaces the entry in place;
					// the description is always set to the fixed phone label.
					adapter.items.remove(pendingPosition);
					
					KeyValueEntry kv = new KeyValueEntry();
					kv.setDescription("手机");
					kv.setKey(pendingName);
					kv.setValue(pendingPhone);
					
					adapter.items.add(pendingPosition, kv);
					adapter.notifyDataSetChanged();
					pendingName = null;
					pendingPhone = null;
				}
				else
				{
					KeyValueEntry kv = new KeyValueEntry();
					kv.setDescription("手机");
					kv.setKey(pendingName);
					kv.setValue(pendingPhone);
					
					adapter.items.add(kv);
					adapter.notifyDataSetChanged();
					pendingName = null;
					pendingPhone = null;
				}
			}
			finish();
		}
	}
	
	class onAddContactClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			appendMode = true;
			Intent goto_addcontact = new Intent(AddressBook_Internet_Repair.this, EditInternetContact.class);
			startActivity(goto_addcontact);
		}
	}
	
	class onItemClickListener implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			appendMode = false;
			Intent intent = new Intent(AddressBook_Internet_Repair.this, EditInternetContact.class);
			intent.putExtra("editFlag", true);
			intent.putExtra("position", position);
			
			AddressBook_Internet_Repair.pendingPosition = position;
			AddressBook_Internet_Repair.pendingName = ((KeyValueEntry) adapter.items.get(position)).getKey();
			AddressBook_Internet_Repair.pendingPhone = ((KeyValueEntry) adapter.items.get(position)).getValue();
			
			startActivity(intent);
		}
			
	}
	
	class onItemLongClickListener implements OnItemLongClickListener
	{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, final View view,
				int position, long id) {
			final int pos = position;
			PopupMenu popupMenu = new PopupMenu(context,view);
			popupMenu.disableRemoveText();
			popupMenu.setOnRemoveItemClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					List list = adapter.items;
					list.remove(pos);
					adapter.notifyDataSetChanged();
					
					pendingPosition = pos;
					pendingName = null;
					pendingPhone = null;
					
				}
			});
			popupMenu.show(view);
			
			return false;
		}
	}
	
	@Override
	public void onResult(String letter) {
		// Called by the side bar with the touched letter; the letter stays on screen for one
		// second after the last touch.
		letterView.setText(letter);
		letterView.setVisibility(View.VISIBLE);
		
		// Removing the queued hide task first makes each new letter restart the one-second timer
		// instead of being hidden early by an older task.
		letterHandler.removeCallbacks(hideLetterTask);
		letterHandler.postDelayed(hideLetterTask, 1000);
		
		if(findPosition(letter)>=0){
			int position = findPosition(letter);
			Log.i("coder", "position:" + position);
			// Scrolls to the first entry whose pinyin begins with the letter; when there is no
			// match (-1), the list does not move.
			listView.setSelection(position);
		}
	}
	
	private Handler letterHandler = new Handler();
	private HideViewRunnable3 hideLetterTask = new HideViewRunnable3();
	private class HideViewRunnable3 implements Runnable{
		public void run() {
			letterView.setVisibility(View.INVISIBLE);
		}
	}
	
	// Index of the first entry whose pinyin starts with the letter, or -1
	private int findPosition(String letter){
		int position = -1;
		if(adapter == null)
			return position;
		// Linear scan over the list the adapter shows, so the result follows sorted order only
		// after SortContactsTask has run; startsWith compares case-sensitively.
		for(int i=0; i<adapter.items.size(); i++){
			String name = ((KeyValueEntry) adapter.items.get(i)).getKey();
			String pinyin = pinyinHelper.toPinyin(name);
			
			if(pinyin != null){
				if(pinyin.startsWith(letter)){
					position = i;
					break;
				}
			}
		}
		
		return position;
	}
	
	private MySideBar sideBar;
	/**
	 * Running total of entries received across batches, compared with the server's total to detect
	 * the last batch.
	 */
	private int receivedCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = (MyApp) getApplication();
		// Must be called before setContentView, so it comes first here; super.onCreate is called
		// last, after the request is sent.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addressbook_internet_repair);
		
		listView = (ListView) findViewById(R.id.addressbook_internet_repair_listview);
		
		TextView btBack = (TextView) findViewById(R.id.addressbook_internet_repair_back);
		
		btBack.setOnClickListener(new onBackClickListener());
		
		ImageButton btAddContactButton = (ImageButton) findViewById(R.id.addressbook_internet_repair_addcontact);
		btAddContactButton.setOnClickListener(new AddContactClickListener(this));
		
		listView.setOnItemClickListener(new ContactItemClickListener3(this));
		
		listView.setOnItemLongClickListener(new ContactItemLongClickListener3(this));
		
		progressDialog = new Dialog(this, R.style.Dialog_Fullscreen);
		progressDialog.setContentView(R.layout.fullscreenprogressbar);
		
		letterView = (TextView) findViewById(R.id.tvLetter);
		sideBar = (MySideBar) findViewById(R.id.mySideBarView);
		
		listView.setTextFilterEnabled(true);
		letterView.setVisibility(View.INVISIBLE);
		sideBar.setOnLetterChangedListener(this);
		
		pinyinHelper = new PinyinHelper();

		// Timeout message, removed once the server answers
		Message msg = handler.obtainMessage();
		msg.arg1 = 4;
		// what = 4 lets onContactsRestored cancel it with removeMessages(4); arg1 = 4 makes
		// handler show the timeout toast if no reply comes within 6000 ms.
		msg.what = 4;
		
		handler.sendMessageDelayed(msg, 6000);
		progressDialog.show();
		// The key must match the one removed in onDestroy, or the app-level restorer would keep
		// calling back into a destroyed activity.
		app.contactRestore.listeners.put("downloadFromServerRepair", this);
		app.contactRestore.sendContactRestoreRequest();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		app.contactRestore.listeners.remove("downloadFromServerRepair");
		app.repairContact.listeners.remove("repairContactToServer");
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		app.contactRestore.listeners.put("downloadFromServerRepair", this);
		// The repair listener is registered only here, so onValue can be called only after the
		// first onResume.
		app.repairContact.listeners.put("repairContactToServer", this);
		
		// An entry set while another screen was open is written back here when the activity
		// returns to the front.
		if(adapter!=null && pendingName!=null){
			if(!appendMode)
			{
				adapter.items.remove(pendingPosition);
				KeyValueEntry kv4Write = new KeyValueEntry();
				kv4Write.setDescription("手机");
				kv4Write.setKey(pendingName);
				kv4Write.setValue(pendingPhone);
				
				adapter.items.add(pendingPosition, kv4Write);
				adapter.notifyDataSetChanged();
				pendingName = null;
				pendingPhone = null;
			}
			else
			{
				KeyValueEntry kv4Write = new KeyValueEntry();
				kv4Write.setDescription("手机");
				kv4Write.setKey(pendingName);
				kv4Write.setValue(pendingPhone);
				
				adapter.items.add(kv4Write);
				adapter.notifyDataSetChanged();
				pendingName = null;
				pendingPhone = null;
			}
		}
		super.onResume();
	}

	@Override
	public void onValue(int value) {
		System.out.println("-------result------------" + value);
		if (value == 0) {
			Message msg = repairHandler.obtainMessage();
			msg.arg1 = 2;
			msg.sendToTarget();
		} else {

			Message msg = repairHandler.obtainMessage();
			msg.arg1 = 3;
			msg.sendToTarget();

		}
	}

	@Override
	public void onContactsRestored(int command, List contactList, int indexNumber,
			int allNumber) {
		// Every callback cancels the pending timeout, error commands included, because a reply has
		// arrived.
		handler.removeMessages(4);
		
		switch (command) {
		case 0:
			// indexNumber is the count in this batch; for example, with allNumber 250 and batches
			// of 100, 100 and 50, receivedCount goes 100, 200, 250, and only the third batch posts
			// code 1.
			if(indexNumber > 0){
				receivedCount += indexNumber;
				
				for (int i = 0; i < contactList.size(); i++) {
					contacts.add((KeyValueEntry) contactList.get(i));
				}
				
				if(receivedCount==allNumber)
				{
					System.out.println("userlist size addressbook_internet_repair"
							+ contactList.size());
					
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					msg.sendToTarget();
					
					// Reset so that a later request counts from zero again.
					receivedCount = 0;
				}
			}else{
				
				
				Message msg = handler.obtainMessage();
				msg.arg1 = 5;
				
				// With no entries, contacts is replaced by the received list instead of appended
				// to.
				contacts = contactList;
				msg.sendToTarget();
			}
			break;
		case 1:
			// Command 1 means the server could not be reached (code 6); command 2 is reported as a
			// timeout (code 4).
			Message msgOneF = handler.obtainMessage();
			msgOneF.arg1 = 6;
			msgOneF.sendToTarget();
			break;
		case 2:
			Message msg2 = handler.obtainMessage();
			msg2.arg1 = 4;
			msg2.sendToTarget();
			break;

		default:
			break;
		}

	}
	

}
