/*
 * Title-bar version of the new-message screen, extending BaseActivity, from which app and context
 * are inherited. Views come from a CreateMessageViews holder, and each control is wired to a
 * listener constructed with this activity. Besides the card picker result, it accepts selections
 * from MutilSelectPeopleActivity and appends them to the recipient field as a comma-terminated
 * list. The status and lookup registries key this screen by getSimpleClassName(). onPartUserStatus
 * does not send anything: it only opens the stored conversation for the current umid and number
 * and closes the screen.
 */
package cn.beldano.um2.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.ContactAdapter;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MessageDao;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.PersonalInfoDao;
import cn.beldano.um2.protocol.PartUserStatusListener;
import cn.beldano.um2.protocol.UserByTelListener;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.TitleBar;
import com.c.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateMessageActivity_New extends BaseActivity implements
		PartUserStatusListener, UserByTelListener {

	/**
	 * Holds the layout's views; it is built in onCreate after setContentView.
	 */
	CreateMessageViews viewHolder;

	ContactAdapter adapter;

	/** 联系人数据源 **/
	private ArrayList contactsData = new ArrayList<>(MyApp.instance.contacts);
	boolean personalCardSent = false;

	InputMethodManager inputMethodManager;

	/**
	 * Created at construction time, before onCreate runs, so every callback can post to it.
	 */
	Handler handler = new CreateMessageNewResultHandler(this);

	boolean flagUnused = false;
	boolean hasNumber = false;
	TitleBar titleBar;

	/** 是否发名片的标识 **/
	boolean personalCardPending = false;
	ContactInfo personalCard;

	String sendText;

	/**
	 * Replaced in onCreate by the intent extra, then set back to "" when that extra is missing or
	 * empty.
	 */
	String number = "";
	String contactName = "";
	/**
	 * 0 until known; while it is 0, a card send goes through a status query instead.
	 */
	int umid = 0;

	int sendState = 0;

	PopupWindow popupWindow;

	String sourceKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		number = intent.getStringExtra("number");
		umid = intent.getIntExtra("umid", 0);
		// Overwrites the "" default. contactName becomes null when no "name" extra is sent, and
		// is then treated like an empty name later.
		contactName = intent.getStringExtra("name");

		this.setContentView(R.layout.create_message_new);

		adapter = new ContactAdapter(this, contactsData);

		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The right button is hidden, and the left button is handled by BackClickListener4.
		titleBar = new TitleBar(this);// 维护一个titlebar对象
		titleBar.setTitleText("新消息");
		titleBar.setRightButtonVisible(false);// 最右边按钮不显示
		titleBar.leftButton.setOnClickListener(new BackClickListener4(CreateMessageActivity_New.this));

		// Built after setContentView so that the layout exists when the holder is created.
		viewHolder = new CreateMessageViews(this, this);// 给界面控件赋值

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popupView = layoutInflater.inflate(
				R.layout.messagedetail_popup_view, null);

		// Popup size is fixed at 150 by 70 dp, converted to pixels by ToastUtil.dpToPx.
		int popupWidth = ToastUtil.dpToPx(context, 150.0F);
		int popupHeight = ToastUtil.dpToPx(context, 70.0F);

		popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
		popupWindow.setContentView(popupView);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		Button expression_show = (Button) popupView
				.findViewById(R.id.messagedetailpopup_expression_show);
		Button personalCard_show = (Button) popupView
				.findViewById(R.id.messagedetailpopup_personalcard_show);

		expression_show
				.setOnClickListener(new ExpressionPanelCloseListener(this));
		personalCard_show
				.setOnClickListener(new CardSendClickListener(this));

		// A blank number keeps the suggestion list visible. Otherwise the field shows
		// "number<name>", or the number alone when no name was passed.
		if (number == null || number.equals("")) {
			number = "";
		} else {
			hasNumber = true;
			if (contactName != null && contactName.length() > 0) {
				viewHolder.contactInput.setText(number + "<" + contactName
						+ ">");
			} else {
				viewHolder.contactInput.setText(number);
			}
			viewHolder.messageInput.requestFocus();

		}

		viewHolder.messageInput.setOnClickListener(new KeyboardShowListener(
				CreateMessageActivity_New.this));
		viewHolder.messageInput.setOnFocusChangeListener(new FocusHintHideListener(
				this));
		viewHolder.contactInput.setOnFocusChangeListener(new RecipientInputFocusListener(this));
		viewHolder.contactInput
				.addTextChangedListener(new RecipientTextWatcher(this));
		// Both registries use the simple class name as the key; onPause and onDestroy remove only
		// the status entry.
		app.partUserStatus.listeners.put(this.getSimpleClassName(), this);
		app.userByTel.listeners.put(this.getSimpleClassName(), this);
		if ("".equals(number)) {
			viewHolder.contactsList.setVisibility(View.VISIBLE);
		} else {
			viewHolder.contactsList.setVisibility(View.INVISIBLE);
		}
		viewHolder.contactsList.setAdapter(adapter);
		adapter.reloadContacts();
		viewHolder.contactsList
				.setOnItemClickListener(new ContactSuggestionClickListener(this));

		viewHolder.expressionButton
				.setOnClickListener(new ExpressionButtonListener(this));

		viewHolder.addContactText
				.setOnClickListener(new SelectContactsForNewMessageListener(this));

		viewHolder.sendButton.setOnClickListener(new SendClickListener(this));
		// 加载表情列表
		if (app.expressionList == null) {
			app.loadExpressionTable();
		}
		viewHolder.expressionGrid.setVisibility(View.GONE);
		// This local SimpleAdapter shadows the ContactAdapter field inside this method only.
		SimpleAdapter adapter = new SimpleAdapter(context, app.expressionList,
				R.layout.expressionitem, new String[] { "expressionImage",
						"expressionDescription" }, new int[] {
						R.id.expressionIV_expressionItem,
						R.id.expressionItem_description });
		viewHolder.expressionGrid.setAdapter(adapter);
		viewHolder.expressionGrid
				.setOnItemClickListener(new ExpressionItemClickListener(this));

		// Clicking and then focusing the message field at startup runs KeyboardShowListener's
		// handler, so the screen opens on the message input.
		viewHolder.messageInput.performClick();
		viewHolder.messageInput.requestFocus();
	}

	@Override
	protected void onDestroy() {

		app.partUserStatus.listeners.remove(this.getSimpleClassName());

		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
		app.partUserStatus.listeners.remove(this.getSimpleClassName());
		if (app.analyticsMode == 0) {
			a_2.a(this);
		}
	}

	@Override
	protected void onResume() {
		app.partUserStatus.listeners.put(this.getSimpleClassName(), this);
		super.onResume();
		if (app.analyticsMode == 0) {
			a_2.b(this);
		}
	}

	/**
	 * Two result kinds are handled. A multi-select result, where both codes equal
	 * MutilSelectPeopleActivity.SELECT_REQUEST_CODE, appends the returned strings to the recipient
	 * field. A card picker result, where both codes are 2, sends a personal card or starts a
	 * status query, following the same rules as the single-recipient screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// /检查requestCode,是否为选择联系人的请求
		if (requestCode == MutilSelectPeopleActivity.SELECT_REQUEST_CODE
				&& resultCode == MutilSelectPeopleActivity.SELECT_REQUEST_CODE) {
			// //选择联系人返回
			ArrayList<String> selectedContactsNumberFullStringSet = (ArrayList<String>) data
					.getSerializableExtra("data");
			if (selectedContactsNumberFullStringSet != null
					&& selectedContactsNumberFullStringSet.size() > 0) {
				// Each selection is appended with a trailing comma. Example: the field
				// "13912345678<Li>" with selections A and B becomes "13912345678<Li>,A,", then
				// "13912345678<Li>,A,B,". An empty field starts as "A,".
				for (String numberFullString : selectedContactsNumberFullStringSet) {
					String originInput = viewHolder.contactInput.getText()
							.toString();
					if (originInput.endsWith(",")) {
						viewHolder.contactInput.setText(originInput
								+ numberFullString + ",");
					} else if (originInput.length() > 0) {
						viewHolder.contactInput.setText(originInput + ","
								+ numberFullString + ",");
					} else {
						viewHolder.contactInput.setText(numberFullString + ",");
					}
				}
			}

		} else if (requestCode == 2 && resultCode == 2) {
			// Set before the recipient is validated, as in the other branches.
			personalCardPending = true;
			String key = viewHolder.contactInput.getText().toString();
			// Example: "13912345678<Li>" gives "13912345678"; text that starts with "<" is left
			// whole.
			if (key.indexOf("<") > 0) {
				key = key.substring(0, key.indexOf("<"));
			}
			if (key != null && StringUtils.isMobileNumber(key)) {
				int localperinforid = data.getIntExtra("peronalInfor", 0);// 从固有的联系人那获取个人名片
				int localumid = data.getIntExtra("umid", 0);// 这是从本地的umer里获取个人名片
				String localnumber = data.getStringExtra("number");
				if (localperinforid > 0) {
					// 手机联系人的数据
					personalCard = ContactUtils.getContact(localperinforid,
							context);
					if (umid != 0) {
						if (contactName == null || contactName.equals("")) {
							DeviceProfile user = app.findContactByUmid(umid);
							if (user != null) {
								contactName = user.getName();
								Logger.printStdout("user!=null name:" + contactName);
							} else {
								Logger.printStdout("user==null name0:" + contactName);
								// With no stored contact, the name falls back to the text before
								// the first comma in key, which is the whole key when it has no
								// comma.
								contactName = key.split(",")[0];
								Logger.printStdout("user==null name1:" + contactName);
							}
						}
						app.sendPersonalCard(umid, personalCard, number,
								contactName);
						openMessageDetail(number, umid);

					} else {
						// umid is unknown, so a status query starts and a message with what and
						// arg1 both 3 is posted after 3000 ms.
						app.partUserStatus.queryPartUserStatus(number);

						Message msg = handler.obtainMessage();
						msg.arg1 = 3;
						msg.what = 3;
						handler.sendMessageDelayed(msg, 3000);
					}
				} else {
					// Own-card branch: the returned umid must equal the current contact's index,
					// and the returned number must not carry the "待验证" mark.
					if (localumid == ContactRegistry.getInstance()
							.getCurrentContact().getIndex()
							&& !localnumber.contains("待验证")) {
						if (app.name.length() > 0) {
							PersonalInfoDao personal_info_dao = new PersonalInfoDao(
									context);
							personal_info_dao.open();
							// The role "0" row is read as the card; a null result sends nothing.
							personalCard = personal_info_dao
									.queryByRole("0");
							personal_info_dao.close();

							if (personalCard != null) {

								// Here contactName is passed as it is, without the stored-name
								// fallback used in the phone-contact branch.
								if (umid != 0) {
									app.sendPersonalCard(umid, personalCard, number,
											contactName);
									openMessageDetail(number, umid);
								} else {
									app.partUserStatus.queryPartUserStatus(number);

									Message msg = handler.obtainMessage();
									msg.arg1 = 3;
									msg.what = 3;
									handler.sendMessageDelayed(msg, 3000);
								}
							}
						} else {
							ToastUtil.showShortToast(context, "请编辑名片填写姓名");
						}

					} else if (localnumber.contains("待验证")) {
						ToastUtil.showShortToast(context, "当前手机号未验证,不可发送个人名片");
					}

				}
			}
		}
	}

	/**
	 * Ignores result and locals. It queries the stored conversation for the current umid and
	 * number fields, opens MessageDetailActivity when a row exists, and finishes in every case,
	 * just as openMessageDetail does with those fields.
	 */
	@Override
	public final void onPartUserStatus(int result, HashMap locals) {

		MessageDao messageDao = new MessageDao(context);

		messageDao.open();
		Cursor cursor = messageDao.queryByUmidAndNumber(umid, number, "0");

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			Intent intent = new Intent(context, MessageDetailActivity.class);
			intent.putExtra("number", cursor.getString(cursor
					.getColumnIndex("number")));
			intent.putExtra("name", contactName);
			intent.putExtra("status", cursor.getInt(cursor
					.getColumnIndex("messagelastStatus")));
			intent.putExtra("umid", umid);

			startActivity(intent);

		}
		cursor.close();
		messageDao.close();
		finish();

	}

	/**
	 * Handles a user lookup answer after removing pending what-2 messages. On result 0 with a
	 * nonzero index and a non-empty label, the label becomes contactName and is also passed as the
	 * number when sending and opening the conversation, while the umid field is used as the id.
	 * Result 1 posts an arg1 1 message.
	 */
	@Override
	public final void onUserInfo(int result, ChoiceSetting userInfo) {
		handler.removeMessages(2);
		switch (result) {
		case 0:
			Log.i("onGetTelByUMid", "result:" + result + " umer.umid"
					+ userInfo.getIndex() + " umer.key" + userInfo.getLabel());
			if (userInfo != null && userInfo.getIndex() != 0
					&& userInfo.getLabel().length() > 0) {
				contactName = userInfo.getLabel();
				// 联系人信息不为空，发送消息
				app.sendMessage(umid, sendText, userInfo.getLabel(),
						contactName);

				openMessageDetail(userInfo.getLabel(), umid);

			}
			break;

		case 1:
			Message msg = handler.obtainMessage();
			msg.arg1 = 1;
			msg.sendToTarget();
			break;
		}

	}

	/**
	 * Looks up the stored conversation by the given umid and number, with "0" as the third query
	 * argument. A found row supplies the number and messagelastStatus extras for
	 * MessageDetailActivity. The screen finishes whether or not a row exists.
	 */
	private void openMessageDetail(String number, int umid) {

		MessageDao messageDao = new MessageDao(context);

		messageDao.open();
		Cursor cursor = messageDao.queryByUmidAndNumber(umid, number, "0");

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			Intent intent = new Intent(context, MessageDetailActivity.class);
			intent.putExtra("number", cursor.getString(cursor
					.getColumnIndex("number")));
			intent.putExtra("name", contactName);
			intent.putExtra("status", cursor.getInt(cursor
					.getColumnIndex("messagelastStatus")));
			intent.putExtra("umid", umid);

			startActivity(intent);

		}
		cursor.close();
		messageDao.close();
		finish();

	}
}
