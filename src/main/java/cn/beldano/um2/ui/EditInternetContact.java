/*
 * Edit screen for a contact stored on the server, also used to add one when the addcontact extra
 * is true. onCreate fills a name box and up to three number boxes from the intent, splitting the
 * number on "^#". Saving compares the boxes with originalName and originalNum, joins the numbers
 * back with composeNumber and sends them through RepairContactProtocol. The result arrives in
 * onValue, which posts to the handler; the activity only receives it while registered in
 * app.repairContact.listeners.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.RepairContactProtocol;
import cn.beldano.um2.protocol.IntListener;
import cn.beldano.um2.toolKits.ToastUtil;

public class EditInternetContact extends Activity implements IntListener {

	EditText nameEdit;
	EditText num1Edit;
	EditText num2Edit;
	EditText num3Edit;

	TextView titleText;
	LinearLayout num2Row;
	LinearLayout num3Row;
	
	/**
	 * When true, originalName and originalNum start as empty strings, so any typed value counts as
	 * a change.
	 */
	boolean addMode;

	ImageButton backButton;
	TextView saveButton;

    int serverCount;
	InputMethodManager inputManager;
	MyApp app;
	String originalName = null;
	String originalNum = null;
	String groupName = null;
	
	Handler handler = new EditInternetContactSaveHandler(this);

	void showDiscardDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage("姓名或者电话已经更改,你确定要放弃编辑？");
		builder.setPositiveButton(R.string.confirm,
				new EditInternetContactCancelListener(this));
		builder.setNegativeButton(R.string.cancel,
				new EditInternetContactRestoreListener(this));
		builder.show();
	}

	// 校验输入后把修改或添加的联系人提交给服务器
	void saveContact(int type) {
		inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		// Both the composed number and the name must be non-empty, and the payload is
		// number;name;groupName. For example, boxes "111" and "222" with name "A" and group "g"
		// give "111^#222;A;g" for type 2. Type 0 sends only the first number box, and any other
		// type sends nothing.
		if (!composeNumber().equals("") && !nameEdit.getText().toString().equals("")) {
			if (hasChanged()) {
				if (type == 0) {
					RepairContactProtocol.uploadRepairContact(type, originalNum,
							num1Edit.getText().toString() + ";"
									+ nameEdit.getText().toString() + ";" + groupName);
				} else if (type == 2) {
					String tel = composeNumber();
					RepairContactProtocol.uploadRepairContact(type, originalNum,
							tel + ";" + nameEdit.getText().toString() + ";" + groupName);
				}
			} else {
				ToastUtil.showShortToast(this, "联系人没有发生变化");
			}
		} else {
			Toast.makeText(this, "姓名或者电话不能为空", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reports a change if the name differs from originalName or, when the name matches, if the
	 * composed number differs from originalNum. A null original counts as unchanged for that
	 * field.
	 */
	final boolean hasChanged() {

		boolean changed = false;
		if (originalName != null) {
			if (originalName.equals(nameEdit.getText().toString())) {

			} else {
				changed = true;
			}
		}
		if (!changed) {
			if (originalNum != null) {
				String tel = composeNumber();
				System.out.println("tel:" + tel + " num:" + originalNum);
				if (originalNum.equals(tel)) {

				} else {
					changed = true;
				}
			}
		}

		return changed;
	}

	/**
	 * Joins the non-empty number boxes with "^#" in box order, so "1", "", "3" gives "1^#3". If
	 * the first box is empty the result would start with "^#", so that leading separator is cut:
	 * "", "222", "" gives "222".
	 */
	final String composeNumber() {

		String tel0 = num1Edit.getText().toString();
		if (num2Edit.getText().toString().equals("")) {

		} else {
			tel0 += "^#" + num2Edit.getText().toString();
		}
		if (num3Edit.getText().toString().equals("")) {

		} else {
			tel0 += "^#" + num3Edit.getText().toString();
		}
		if (tel0.indexOf("^#") == 0) {
			tel0 = tel0.substring(tel0.indexOf("^#") + 2);
		}
		System.out.println("getTel: tel0" + tel0);
		return tel0;
	}

	/**
	 * 把监听到的对服务器修改或添加联系人的结果转达给主线程
	 * */
	@Override
	public final void onValue(int result) {
		System.out.println("-------result------------" + result);
		// Only result 0 is acted on, and other values are ignored; arg1 is 1 after an edit and 2
		// after an add.
		if (result == 0) {
			Message msg = handler.obtainMessage();
			if (!addMode) {
				msg.arg1 = 1;
			} else {
				msg.arg1 = 2;
			}
			msg.sendToTarget();
			// Updating originalName keeps a later back press from treating the saved name as an
			// unsaved change.
			originalName = nameEdit.getText().toString();
		}
	}

	/**
	 * 取原来的联系人数据显示
	 * */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editinternetcontact);

		inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		app = (MyApp) this.getApplication();

		num2Row = (LinearLayout) findViewById(R.id.edit_linelayout_name_num2);
		num3Row = (LinearLayout) findViewById(R.id.edit_linelayout_name_num3);

		// Registered by key so protocol results reach onValue; removed in onPause and onDestroy
		// and added back in onResume.
		app.repairContact.listeners.put("editInternetContact", this);
		nameEdit = (EditText) findViewById(R.id.edit_contact_edittext_name);
		num1Edit = (EditText) findViewById(R.id.edit_contact_edittext_num1);
		backButton = (ImageButton) findViewById(R.id.edit_internet_contact_back);
		saveButton = (TextView) findViewById(R.id.edit_internet_contact_btnsave);
		titleText = (TextView) findViewById(R.id.edit_internet_contact_title);
		num2Edit = (EditText) findViewById(R.id.edit_contact_edittext_num2);
		num3Edit = (EditText) findViewById(R.id.edit_contact_edittext_num3);

		originalName = this.getIntent().getStringExtra("name");
		originalNum = this.getIntent().getStringExtra("num");
		groupName = this.getIntent().getStringExtra("groupname");
		addMode = this.getIntent().getBooleanExtra("addcontact", false);
		serverCount=this.getIntent().getIntExtra("servercount", 0);
		System.out.println("===============servercount:"+serverCount);

		System.out.println("edittext==" + nameEdit.getText().toString() + "a--");
		// Add mode swaps the title and blanks both originals, overriding any name or num extras.
		if (addMode) {//添加一个联系人
			titleText.setText(R.string.add_contact);
			originalName = "";
			originalNum = "";
		}

		if (originalName != null) {
			nameEdit.setText(originalName);
		}

		if (originalNum != null) {

			// The separator is a regex, so the caret is escaped. One to three parts fill the boxes
			// in order, and rows 2 and 3 become visible only when they get a value; more than
			// three parts fill no box.
			String[] nums = originalNum.split("\\^#");
			Log.i("EditInternetContact", "num："+originalNum+" Length:"+nums.length);
			switch (nums.length) {
			case 1:
				num1Edit.setText(nums[0]);
				break;
			case 2:
				num1Edit.setText(nums[0]);
				num2Row.setVisibility(View.VISIBLE);
				num2Edit.setText(nums[1]);
				break;
			case 3:
				num1Edit.setText(nums[0]);
				num2Row.setVisibility(View.VISIBLE);
				num2Edit.setText(nums[1]);
				num3Row.setVisibility(View.VISIBLE);
				num3Edit.setText(nums[2]);
				break;
			}
		}

		// 返回
		backButton.setOnClickListener(new EditInternetContactConfirmListener(this));

		// 保存
		saveButton.setOnClickListener(new EditInternetContactNetCheckListener(this));

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {

		app.repairContact.listeners.remove("editInternetContact");

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with unsaved changes asks before leaving; otherwise it finishes. Either way the key
		// is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hasChanged()) {
				showDiscardDialog(this);
			} else {
				finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {

		app.repairContact.listeners.remove("editInternetContact");

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.repairContact.listeners.put("editInternetContact", this);
	}

}
