/*
 * Shows one contact profile with up to three numbers. Each number row has free call and message
 * buttons plus normal call and SMS buttons, and each listener receives this activity. onCreate
 * takes the profile from ContactListAdapter.contacts or from app.findContactByUmid, binds the
 * views, and calls refreshView. refreshView decides from each slot's label, mode and index which
 * rows, the invite button and the logo are shown. onActivityResult reloads the contact from the
 * system contacts provider by its stored id, rebuilds the slots through the shared
 * ContactRegistry, and redraws.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;

public class IntroductionActivity extends Activity{
	private ImageButton deleteButton;
	private TextView nameText, phone1Text, phone2Text, phone3Text,freePhone1Text, freePhone2Text,freePhone3Text;
	private TableLayout freeCallTable1,freeCallTable2,callTable2,freeCallTable3, callTable3;
	private ImageButton  freeCallButton1, messageButton1,freeCallButton2,messageButton2,freeCallButton3,messageButton3;
	private View divider2,divider3;
	private ImageView logoImage;
	private Button editButton,inviteButton;
	MyApp app;
	DeviceProfile linkman;

	/**
	 * Set in onCreate to the most recently created screen, so other classes can reach it.
	 */
	public static IntroductionActivity instance;
	
	/**
	 * Order matters here. The per-slot rules run first, then the all-index-zero rule can override
	 * the first row, and the index 800 check runs last.
	 */
	private void refreshView() {
		nameText.setText(linkman.getName());
		// Slot A's label fills both the free-call and the normal-call text for the first number.
		freePhone1Text.setText(linkman.getSlotA().getLabel());
		phone1Text.setText(linkman.getSlotA().getLabel());
		//一次通话号码
		if (linkman.getSlotA().getMode() == 2) {
			freeCallTable1.setVisibility(View.GONE);
		} else {
			linkman.getSlotA().getMode();
			freeCallTable1.setVisibility(View.VISIBLE);
			freeCallButton1.setImageResource(R.drawable.x_free_phone);
			messageButton1.setImageResource(R.drawable.x_free_message);
		}
		
		// 二次通话号码
		if (linkman.getSlotB().getLabel() == null
				|| linkman.getSlotB().getLabel().length() == 0) {
			freeCallTable2.setVisibility(View.GONE);
			callTable2.setVisibility(View.GONE);
		} else {
			callTable2.setVisibility(View.VISIBLE);
			freeCallTable2.setVisibility(View.VISIBLE);
			// Both index branches show the free-call row. Only a nonzero index also sets the free
			// phone and message icons.
			if (linkman.getSlotB().getIndex() == 0) {
				freeCallTable2.setVisibility(View.VISIBLE);
			} else {
				freeCallTable2.setVisibility(View.VISIBLE);
				freeCallButton2.setImageResource(R.drawable.x_free_phone);
				messageButton2.setImageResource(R.drawable.x_free_message);
			}
			divider2.setVisibility(View.VISIBLE);
			freePhone2Text.setText(linkman.getSlotB().getLabel());
			phone2Text.setText(linkman.getSlotB().getLabel());
		}
		
		// 三次通话号码
		if (linkman.getSlotC().getLabel() == null
				|| linkman.getSlotC().getLabel().length() == 0) {
			freeCallTable3.setVisibility(View.GONE);
			callTable3.setVisibility(View.GONE);
		} else {
			callTable3.setVisibility(View.VISIBLE);
			freeCallTable3.setVisibility(View.VISIBLE);
			if (linkman.getSlotC().getIndex() == 0) {
				freeCallTable3.setVisibility(View.VISIBLE);
			} else {
				freeCallTable3.setVisibility(View.VISIBLE);
				freeCallButton3.setImageResource(R.drawable.x_free_phone);
				messageButton3.setImageResource(R.drawable.x_free_message);
			}
			divider3.setVisibility(View.VISIBLE);
			freePhone3Text.setText(linkman.getSlotC().getLabel());
			phone3Text.setText(linkman.getSlotC().getLabel());
		}
		
		// When all three slots have index 0, the invite button appears with its SMS listener and
		// the logo is hidden. The first free-call row is then shown even if slot A's mode is 2.
		if (linkman.getSlotA().getIndex() == 0 &&
				linkman.getSlotB().getIndex() == 0 &&
				linkman.getSlotC().getIndex() == 0 ) {
			inviteButton.setVisibility(View.VISIBLE);
			inviteButton.setOnClickListener(new IntroductionInviteSmsListener(this));
			
			logoImage.setVisibility(View.GONE);
			
			freeCallTable1.setVisibility(View.VISIBLE);
			freeCallButton1.setImageResource(R.drawable.x_free_phone);
			messageButton1.setImageResource(R.drawable.x_free_message);
		} else {
			inviteButton.setVisibility(View.GONE);
			logoImage.setVisibility(View.VISIBLE);
		}
		
		// Index 800 on slot A hides edit with GONE and delete with INVISIBLE, which keeps its
		// space. Nothing in this class shows them again.
		if (linkman.getSlotA().getIndex() == 800) {
			editButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.INVISIBLE);
		}
		
	}
	
	// Asks for confirmation before the contact is deleted.
	static void showDeleteDialog(IntroductionActivity activity, DeviceProfile profile) {
		// Cancel has a null listener, so the dialog just closes. Confirm passes the activity and
		// profile to IntroductionDeleteContactListener.
		new AlertDialog.Builder(activity).setTitle(R.string.prompt).setMessage(R.string.delete_contact_prompt)
				.setPositiveButton(R.string.confirm, new IntroductionDeleteContactListener(activity, profile))
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		
		// The contact is looked up by the id kept in the profile's version field. For example,
		// version 42 queries "_id = ?" with the argument "42".
		Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, "_id = ?", 
				new String[]{String.valueOf(linkman.getVersion())}, null);
		
		// If no contact matches the stored id, the screen finishes instead of redrawing.
		if (cursor == null || cursor.getCount() == 0) {
			finish();
			cursor.close();
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		
		cursor.moveToFirst();
		String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
		String id = cursor.getString(cursor.getColumnIndex(Contacts._ID));
		
		// The contact id is concatenated into the selection, so this query returns every number
		// stored for that contact.
		Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + id, null,
				null);
		
		phones.moveToFirst();
		
		this.linkman.setName(name);
		// The id is parsed back to an int and stored as the version, so the next result repeats
		// the same lookup.
		this.linkman.setVersion(Integer.parseInt(id));
		
		String phone_1 = "", phone_2 = "", phone_3 = "";
		
		if (phones != null && phones.getCount() > 0) {
			int i = 0;
			// i counts filled slots and stops at 2. The third and every later number all write
			// phone_3, so the last one wins; with four numbers, phone_3 ends up as the fourth.
			for (int pn = phones.getCount(), j = 0; j < pn; ++j) {
				String _data = phones.getString(phones.getColumnIndex(Phone.NUMBER));
				switch (i) {
				case 0:
					++i;
					// Numbers are trimmed and their dashes removed. For example, " 12-34 " becomes
					// "1234".
					phone_1 = _data.trim().replace("-", "");
					break;
				case 1:
					++i;
					phone_2 = _data.trim().replace("-", "");
					break;
				case 2:
					phone_3 = _data.trim().replace("-", "");
					break;
				}
				
				phones.moveToNext();
			}
			phones.close();
			
			// If the first number is empty after cleaning, none of the slots are changed.
			if (phone_1 != null && phone_1.length() > 0) {
				// The registry keeps one ChoiceSetting per cleaned number. An unknown number gets
				// a new setting labelled with it, which is registered so later lookups reuse the
				// same object.
				ChoiceSetting a = (ChoiceSetting) ContactRegistry.getInstance().getContacts().get(phone_1);
				if (a == null) {
					a = new ChoiceSetting();
					a.setLabel(phone_1);
					ContactRegistry.getInstance().getContacts().put(phone_1, a);
				}
				this.linkman.setSlotA(a);
				// Slot D receives the same object as slot A.
				this.linkman.setSlotD(a);
				
				// The second and third numbers are assigned only if a first exists; slots left
				// empty by the contact are cleared.
				if (phone_2 != null && phone_2.length() > 0) {
					ChoiceSetting b = (ChoiceSetting) ContactRegistry.getInstance().getContacts().get(phone_2);
					if (b == null) {
						b = new ChoiceSetting();
						b.setLabel(phone_2);
						ContactRegistry.getInstance().getContacts().put(phone_2, b);
					}
					this.linkman.setSlotB(b);
				} else {
					// The placeholder has an empty label and is not registered, which makes
					// refreshView hide both rows for the second number.
					ChoiceSetting b = new ChoiceSetting();
					b.setLabel("");
					this.linkman.setSlotB(b);
				}
				
				if (phone_3 != null && phone_3.length() > 0) {
					ChoiceSetting c = (ChoiceSetting) ContactRegistry.getInstance().getContacts().get(phone_3);
					if (c == null) {
						c = new ChoiceSetting();
						c.setLabel(phone_3);
						ContactRegistry.getInstance().getContacts().put(phone_3, c);
					}
					this.linkman.setSlotC(c);
				} else {
					ChoiceSetting c = new ChoiceSetting();
					c.setLabel("");
					this.linkman.setSlotC(c);
				}
			}
		}
		
		// The view is redrawn even when the contact has no numbers, in which case only the name
		// changes.
		this.refreshView();
		
		cursor.close();
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		app = (MyApp) getApplication();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.introduction);
		
		// A tag of 0 means linkmanIndex is an index into ContactListAdapter.contacts. Any other
		// tag, including a missing one (which reads as -1), treats linkmanIndex as a UMID passed
		// to app.findContactByUmid. linkmanIndex defaults to 0 in both cases.
		int i_tag = this.getIntent().getIntExtra("tag", -1);
		if (i_tag == 0){
			int linkmanUMID = this.getIntent().getIntExtra("linkmanIndex", 0);
			linkman =  (DeviceProfile) ContactListAdapter.contacts.get(linkmanUMID);
			
		}else{
		int linkmanUMID = this.getIntent().getIntExtra("linkmanIndex", 0);
		linkman = app.findContactByUmid(linkmanUMID);
		Log.i("mylog", "umid" + linkmanUMID + "     user");}
		
		ImageButton backButton = (ImageButton) findViewById(R.id.back_intro);
		backButton.setOnClickListener(new IntroductionBackListener(this));
		
		editButton = (Button) findViewById(R.id.edit_intro);
		editButton.setOnClickListener(new IntroEditListener(this));
		
		deleteButton = (ImageButton) findViewById(R.id.intro_delete);
		deleteButton.setOnClickListener(new IntroductionRefreshListener(this));
		
		nameText = (TextView) findViewById(R.id.intro_link_name);
		
		inviteButton = (Button) findViewById(R.id.intro_btn_invite);
		
		logoImage = (ImageView) findViewById(R.id.intro_img_logo);
		
		freeCallTable1 = (TableLayout) findViewById(R.id.intro_tbl_freecall_1);
		View _layout = findViewById(R.id.intro_ctn_freecall_1);
		freeCallButton1 = (ImageButton) findViewById(R.id.intro_btn_freecall_1);
		messageButton1 = (ImageButton) findViewById(R.id.intro_btn_message_1);
		freePhone1Text = (TextView) findViewById(R.id.intro_freephone_1);
		phone1Text = (TextView) findViewById(R.id.intro_phone_1);
		ImageButton 
		 call1Button = (ImageButton) findViewById(R.id.intro_btn_call_1);
		ImageButton sms1Button = (ImageButton) findViewById(R.id.intro_btn_sms_1);

		freeCallButton1.setOnClickListener(new IntroductionPrimaryCallListener(this));
		messageButton1.setOnClickListener(new IntroductionPrimaryRedialListener(this));
		call1Button.setOnClickListener(new IntroCall1Listener(this));
		sms1Button.setOnClickListener(new IntroductionPrimarySmsListener(this));
		
		freeCallTable2 = (TableLayout) findViewById(R.id.intro_tbl_freecall_2);
		callTable2 = (TableLayout) findViewById(R.id.intro_tbl_call_2);
		_layout = findViewById(R.id.intro_ctn_freecall_2);
		freeCallButton2 = (ImageButton) findViewById(R.id.intro_btn_freecall_2);
		messageButton2 = (ImageButton) findViewById(R.id.intro_btn_message_2);
		freePhone2Text = (TextView) findViewById(R.id.intro_freephone_2);
		phone2Text = (TextView) findViewById(R.id.intro_phone_2);
		divider2 = findViewById(R.id.intro_view_itemdivider2);
		
		
		ImageButton call2Button = (ImageButton) findViewById(R.id.intro_btn_call_2);
		ImageButton sms2Button = (ImageButton) findViewById(R.id.intro_btn_sms_2);
		call2Button.setOnClickListener(new IntroCall2Listener(this));
		sms2Button.setOnClickListener(new IntroductionSecondarySmsListener(this));
		
		freeCallButton2.setOnClickListener(new IntroductionSecondaryCallListener(this));
		messageButton2.setOnClickListener(new IntroductionSecondaryRedialListener(this));
		
		
		freeCallTable3 = (TableLayout) findViewById(R.id.intro_tbl_freecall_3);
		callTable3 = (TableLayout) findViewById(R.id.intro_tbl_call_3);
		_layout = findViewById(R.id.intro_ctn_freecall_3);
		freeCallButton3 = (ImageButton) findViewById(R.id.intro_btn_freecall_3);
		messageButton3 = (ImageButton) findViewById(R.id.intro_btn_message_3);
		freePhone3Text = (TextView) findViewById(R.id.intro_freephone_3);
		phone3Text = (TextView) findViewById(R.id.intro_phone_3);
		divider3 = findViewById(R.id.intro_view_itemdivider3);
		
		
		ImageButton call3Button = (ImageButton) findViewById(R.id.intro_btn_call_3);
		ImageButton sms3Button = (ImageButton) findViewById(R.id.intro_btn_sms_3);
		call3Button.setOnClickListener(new IntroCall3Listener(this));
		sms3Button.setOnClickListener(new IntroductionTertiarySmsListener(this));
		
		freeCallButton3.setOnClickListener(new IntroductionTertiaryCallListener(this));
		messageButton3.setOnClickListener(new IntroductionTertiaryRedialListener(this));
		
		// refreshView needs linkman set and every view above bound, so it runs last.
		refreshView();
	};
	
	
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		 // a_2 is called only while analyticsMode is 0.
		 if(app.analyticsMode==0)com.c.a.a_2.a(this);
	}
	
	@Override
	protected void onResume() {
		// currentActivity is set before super.onResume runs.
		MyApp.currentActivity=this;
		super.onResume();
		 if(app.analyticsMode==0) com.c.a.a_2.b(this);
	}
}
