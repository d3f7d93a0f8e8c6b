/*
 * Edits the user's own card as nine plain text fields and turns them back into one colon-joined
 * string. onCreate fills the form from the ContactInfo and mobile number passed in the intent. It
 * also hands this activity to the listener classes for the back, address, save and sex controls.
 * buildContent rebuilds personalInfor from the fields. onPersonalInfo only forwards results as
 * messages to handler, and the activity is listed in app.personalInfo2.listeners from each
 * onResume until onDestroy.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.PersonalInfoDao;
import cn.beldano.um2.protocol.PersonalInfoListener2;

public class PersonalInfor_Edit extends Activity implements PersonalInfoListener2 {

	EditText nameField;
	EditText sexField;
	EditText jobField;
	EditText addressField;
	EditText companyField;
	private static final TextView remarkView = null;
	EditText mobileField;
	EditText phoneField;
	EditText mailboxField;
	EditText othersField;
	private Button saveButton;

	PersonalInfoDao store;
	MyApp app;
	Handler handler;
	ContactInfo personalInfor;
	private String mobilePhone;

	/**
	 * Item 0 is 男 and item 1 is 女; selected is the item marked when the dialog opens.
	 */
	void showSexDialog(int selected) {
		new AlertDialog.Builder(this).setTitle("请选择")
				.setSingleChoiceItems(new String[]{"男", "女"}, selected, new GenderDialogListener(this)).show();
	}

	/** 以冒号拼接各输入项并填充personalInfor，手机号为空时返回空串 **/
	String buildContent() {
		// A fresh object replaces the one from the intent, so values not on this form, such as the
		// personal site, are not carried over.
		personalInfor = new ContactInfo();
		StringBuffer buffer = new StringBuffer();
		// Colons are stripped from typed values because colon is the separator, e.g. 'Li:Ming'
		// becomes 'LiMing'; sex is appended as it stands.
		String name = nameField.getText().toString().replaceAll(":", "");
		personalInfor.setName(name);
		buffer.append(name);
		String sex = sexField.getText().toString();
		personalInfor.setSex(sex);
		buffer.append(":" + sex);
		String job = jobField.getText().toString().replaceAll(":", "");
		personalInfor.setJob(job);
		buffer.append(":" + job);
		String company = companyField.getText().toString().replaceAll(":", "");
		personalInfor.setCompany(company);
		buffer.append(":" + company);
		String address = addressField.getText().toString().replaceAll(":", "");
		personalInfor.setAddress(address);
		buffer.append(":" + address);
		String mobile = mobileField.getText().toString().replaceAll(":", "");
		personalInfor.setMobile(mobile);
		buffer.append(":" + mobile);
		// After the toast the build stops and returns '', while personalInfor already holds name
		// through mobile but no phone, email or remark.
		if (mobile.equals("")) {
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return "";
		}
		String phone = phoneField.getText().toString().replaceAll(":", "");
		personalInfor.setPhone(phone);
		buffer.append(":" + phone);
		String email = mailboxField.getText().toString().replaceAll(":", "");
		personalInfor.setEmail(email);
		buffer.append(":" + email);
		String others = othersField.getText().toString().replaceAll(":", "");
		personalInfor.setRemark(others);
		// Empty fields keep their slot, so positions stay fixed: name N, sex 男, mobile M and
		// nothing else gives 'N:男::::M:::'.
		String content = buffer.append(":" + others).toString();
		System.out.println("content：" + content);
		return content;
	}

	@Override
	public final void onPersonalInfo(int threadId, int code, int value) {
		
		// Pending messages with what 5 are dropped before the result is posted.
		handler.removeMessages(5);
		if (code == 0) {
			/** 修改成功 **/
			Message msg = handler.obtainMessage();
			msg.arg1 = 0;
			msg.arg2 = value;
			msg.sendToTarget();
		} else {
			// Any nonzero code is reported as arg1 1 and value is dropped.
			Message msg = handler.obtainMessage();
			msg.arg1 = 1;
			msg.sendToTarget();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			
		// requestWindowFeature has to come before the content view is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.personalinfor_edit);
		app = (MyApp) getApplication();
		store = new PersonalInfoDao(PersonalInfor_Edit.this);
		personalInfor = (ContactInfo) getIntent().getExtras().get("personalInfor");
		mobilePhone = (String) getIntent().getCharSequenceExtra("mobilephone");
		((ImageButton) findViewById(R.id.personalInfor_edit_imgbtn_back)).setOnClickListener(new EditBackListener(PersonalInfor_Edit.this));
		handler = new EditResultHandler(PersonalInfor_Edit.this);

		nameField = (EditText) findViewById(R.id.personalinfor_edit_edittext_name);
		sexField = (EditText) findViewById(R.id.personalinfor_edit_edittext_sex);
		// Default until the card says otherwise; a stored sex other than exactly 男 or 女 leaves 男.
		sexField.setText("男");
		jobField = (EditText) findViewById(R.id.personalinfor_edit_edittext_job);
		companyField = (EditText) findViewById(R.id.personalinfor_edit_edittext_company);
		addressField = (EditText) findViewById(R.id.personalinfor_edit_edittext_address);
		mobileField = (EditText) findViewById(R.id.personalinfor_edit_edittext_mobile);
		phoneField = (EditText) findViewById(R.id.personalinfor_edit_edittext_phone);
		mailboxField = (EditText) findViewById(R.id.personalinfor_edit_edittext_mailbox);
		othersField = (EditText) findViewById(R.id.personalinfor_edit_edittext_others);
		saveButton = (Button) findViewById(R.id.personalinfor_edit_btn_savetoserver);

		addressField.setOnClickListener(new OpenProvinceCityListener(PersonalInfor_Edit.this));
		saveButton.setOnClickListener(new SendCodeListener(PersonalInfor_Edit.this));
		sexField.setOnClickListener(new GenderToggleListener(PersonalInfor_Edit.this));

		ContactInfo info = personalInfor;

		// The mobile number comes from its own extra, so it is shown even when no card was passed.
		mobileField.setText(mobilePhone);

		// Null card values are skipped, leaving those fields empty.
		if (info != null) {
			
			if (info.getName() != null) {
				nameField.setText(info.getName());
			}

			if (info.getAddress() != null) {
				addressField.setText(info.getAddress());
			}

			if (info.getJob() != null) {
				jobField.setText(info.getJob());
			}

			if (info.getCompany() != null) {
				companyField.setText(info.getCompany());
			}

			if (info.getEmail() != null) {
				mailboxField.setText(info.getEmail());
			}

			if (info.getPhone() != null) {
				phoneField.setText(info.getPhone());
			}

			if (info.getPersonalSite() != null && remarkView != null) {
				// remarkView is never bound (a static final null), so the personal site is not
				// shown.
				remarkView.setText(info.getPersonalSite());
			}

			if (info.getSex() != null) {
				if (info.getSex().equals("女")) {
					sexField.setText("女");
				} else if (info.getSex().equals("男")) {
					sexField.setText("男");
				}
			}

			if (info.getRemark() != null) {
				othersField.setText(info.getRemark());
			}

		}

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		app.personalInfo2.listeners.remove("PersonalInfor_Edit");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Registered again on every resume under the fixed key that onDestroy removes.
		app.personalInfo2.listeners.put("PersonalInfor_Edit", this);
		super.onResume();
	}

}
