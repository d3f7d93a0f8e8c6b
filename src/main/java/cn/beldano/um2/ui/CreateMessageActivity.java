/*
 * Screen for composing a new message or sending a personal card to one number. onCreate reads
 * number, umid and name from the launching intent, fills the recipient field, and wires the views
 * to listener classes that are constructed with this activity. A send needs a nonzero umid. While
 * it is still 0, a status query is issued, and onPartUserStatus resolves the umid from the
 * returned map, sends the text or card, and hands off to openMessageDetail. The activity puts
 * itself in the status listener registry in onCreate and onResume, and removes itself in onPause
 * and onDestroy.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.c.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateMessageActivity extends Activity
		implements PartUserStatusListener, UserByTelListener {

	/**
	 * Set to GONE at creation and filled from app.expressionList.
	 */
	GridView expressionGrid;
	/** 输入区 **/
	EditText messageEdit;
	/** 收件人输入区 **/
	EditText contactEdit;
	/** 联系人建议列表 **/
	ListView contactsList;

	MyApp app;
	Handler handler;
	Context context = this;

	PopupWindow popupWindow;

	/** 联系人数据源 **/
	private ArrayList contactsData = new ArrayList<>(MyApp.instance.contacts);
	/** 联系人适配器 **/
	ContactAdapter adapter;
	boolean expressionVisible = false;
	/**
	 * Cleared when a Back key press reaches onKeyDown.
	 */
	boolean expressionOpen = false;
	InputMethodManager inputMethodManager;

	/** 是否发名片的标识 **/
	boolean personalCardPending = false;
	/**
	 * Card chosen in onActivityResult; it is sent instead of text by onPartUserStatus when
	 * personalCardPending is true.
	 */
	ContactInfo personalCard;
	/**
	 * True only when the launching intent carried a non-empty number.
	 */
	boolean hasNumber = false;
	/**
	 * Recipient number. It becomes "" when the extra is absent, and onPartUserStatus may strip a
	 * leading +86, 86 or 0086 from it.
	 */
	String number;
	String contactName;
	/**
	 * Recipient id; 0 means not yet resolved, which makes a send wait for a status query.
	 */
	int umid;

	/**
	 * Text handed to app.sendMessage by onPartUserStatus and onUserInfo once the recipient is
	 * resolved.
	 */
	String sendText;

	int sendState = 0;

	@Override
	public void onBackPressed() {
		// getCurrentFocus() can be null when no view holds focus, so the keyboard is hidden only
		// when a view is focused.
		View focus = getCurrentFocus();
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(focus
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (MyApp) this.getApplication();

		// When the extras are missing, number and name come back null and umid falls back to 0.
		Intent intent = getIntent();
		number = intent.getStringExtra("number");
		umid = intent.getIntExtra("umid", 0);
		contactName = intent.getStringExtra("name");

		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.createmessage);

		contactEdit = (EditText) findViewById(R.id.contactET_createMessage);
		ImageButton expression = (ImageButton) findViewById(R.id.expression_createMessage);
		ImageButton back = (ImageButton) findViewById(R.id.back_createMessage);
		messageEdit = (EditText) findViewById(R.id.messageET_createMessage);
		Button send = (Button) findViewById(R.id.send_createMessage);
		expressionGrid = (GridView) findViewById(R.id.expressionGridView_createMessage);

		// A missing or empty number leaves the recipient field blank and the suggestion list
		// visible. Otherwise, number 13912345678 with name Li is shown as "13912345678<Li>", the
		// format that onActivityResult later cuts at "<".
		if (number == null || number.equals("")) {
			number = "";
		} else {
			hasNumber = true;
			if (contactName != null && contactName.length() > 0) {
				contactEdit.setText(number + "<" + contactName
						+ ">");
			} else {
				contactEdit.setText(number);
			}
			messageEdit.requestFocus();
		}

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popupView = layoutInflater.inflate(
				R.layout.messagedetail_popup_view, null);

		// Popup size is fixed at 150 by 70 dp, converted to pixels by ToastUtil.dpToPx.
		int popupWidth = ToastUtil.dpToPx(context, 150.0F);
		int popupHeight = ToastUtil.dpToPx(context, 70.0F);

		// Focusable popup; a background drawable is set so that touches outside it can dismiss it.
		popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
		popupWindow.setContentView(popupView);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		Button expression_show = (Button) popupView
				.findViewById(R.id.messagedetailpopup_expression_show);
		Button personalCard_show = (Button) popupView
				.findViewById(R.id.messagedetailpopup_personalcard_show);

		expression_show
				.setOnClickListener(new CreateMessagePanelClickListener(this));
		personalCard_show.setOnClickListener(new CreateMessageCardListener(
				this));

		// 初始化联系人建议列表
		contactsList = (ListView) findViewById(R.id.contactsList_createMessage);
		// The suggestion adapter works on the copy of MyApp.instance.contacts made when the field
		// was initialised.
		adapter = new ContactAdapter(this, contactsData);
		back.setOnClickListener(new CreateMessageBackListener(this));
		messageEdit.setOnClickListener(new CreateMessageKeyboardListener(this));
		messageEdit
				.setOnFocusChangeListener(new CreateMessageFocusListener(this));
		contactEdit
				.setOnFocusChangeListener(new CreateMessageFocusResetListener(this));
		contactEdit.addTextChangedListener(new CreateMessageTextWatcher(this));
		// The status key is the same one that onPause and onDestroy remove and onResume puts back.
		app.partUserStatus.listeners.put("CreateMessageActivity", this);
		app.userByTel.listeners.put("CallActiivty", this);
		if ("".equals(number)) {
			contactsList.setVisibility(View.VISIBLE);
		} else {
			contactsList.setVisibility(View.INVISIBLE);
		}
		contactsList.setAdapter(adapter);
		adapter.reloadContacts();
		contactsList
				.setOnItemClickListener(new CreateMessageSuggestItemClickListener(
						this));

		expression.setOnClickListener(new CreateMessageToggleListener(this));
		send.setOnClickListener(new CreateMessageSendListener(this));
		// 加载表情列表
		if (app.expressionList == null) {
			app.loadExpressionTable();
		}
		expressionGrid.setVisibility(View.GONE);
		// This local adapter shadows the ContactAdapter field inside this method only. It binds
		// each expression map's expressionImage and expressionDescription entries to the item's
		// image and description views.
		SimpleAdapter adapter = new SimpleAdapter(this, app.expressionList,
				R.layout.expressionitem, new String[] { "expressionImage",
						"expressionDescription" }, new int[] {
						R.id.expressionIV_expressionItem,
						R.id.expressionItem_description });
		expressionGrid.setAdapter(adapter);
		expressionGrid
				.setOnItemClickListener(new CreateMessageExpressionItemClickListener(
						this));

		// Created after all views are wired; the status and lookup callbacks use it to post
		// messages.
		handler = new CreateMessageResultHandler(this);
	}

	/**
	 * Opens the stored conversation for a recipient and then closes this screen. It queries
	 * MessageDao by umid and number, with "0" as the third argument. If a row exists, the row's
	 * stored number and messagelastStatus are passed to MessageDetailActivity, along with
	 * contactName and umid. The activity finishes whether or not a row was found.
	 */
	void openMessageDetail(String number, int umid) {

		MessageDao messageDao = new MessageDao(this);

		messageDao.open();
		Cursor cursor = messageDao.queryByUmidAndNumber(umid, number, "0");

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			Intent intent = new Intent(this, MessageDetailActivity.class);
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
		this.finish();

	}

	@Override
	protected void onDestroy() {

		app.partUserStatus.listeners.remove("CreateMessageActivity");

		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the flag is cleared; returning super's result leaves normal Back handling in place.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (expressionOpen) {
				expressionOpen = false;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Receives the answer to a status query started while umid was unknown, after first removing
	 * the pending what-3 delayed message. For type 0 with a non-empty map, it resolves umid from
	 * number, sends the text or card, and opens the conversation. An empty map, a umid still 0
	 * after both lookups, or type 1 instead posts a message with arg1 set to 1 to the handler.
	 */
	@Override
	public final void onPartUserStatus(int type, HashMap umermap) {
		handler.removeMessages(3);
		Logger.printStdout("createMessageActivity onGetPartUserStatus result:"
				+ type + " umermap isNull " + (umermap == null));
		switch (type) {
		case 0:
			if (umermap == null || umermap.size() <= 0) {
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				msg.sendToTarget();
			} else {
				Logger
						.printStdout("createMessageActivity onGetPartUserStatus result:"
								+ type + " umermap.size" + umermap.size());
				if (umermap.get(number) != null) {
					// Map values are ChoiceSetting, and getIndex() supplies the umid.
					umid = ((ChoiceSetting) umermap.get(number)).getIndex();
				}
				// 判断umid是否为0,如果为0, 去掉区号,尝试再次获取
				if (umid == 0) {
					// Example: "8613912345678" loses "86" and becomes "13912345678", which is then
					// looked up again. The checks run in order, so at most one prefix is removed.
					// The shortened number is kept for the send and for openMessageDetail.
					if (number.indexOf("+86") == 0) {
						number = number.substring("+86".length());
					} else if (number.indexOf("86") == 0) {
						number = number.substring("86".length());
					} else if (number.indexOf("0086") == 0) {
						number = number.substring("0086".length());
					}
					if (umermap.get(number) != null) {
						umid = ((ChoiceSetting) umermap.get(number)).getIndex();
					}
				}
				if (umid != 0) {
					// A missing or empty name falls back to the stored contact's name, or to the
					// number itself.
					if (contactName == null || contactName.equals("")) {
						DeviceProfile user = app.findContactByUmid(umid);
						if (user != null) {
							contactName = user.getName();
						} else {
							contactName = number;
						}
					}
					Logger
							.infoTagged("createMessageActivity",
									" createMessageActivity GetPartUserStatus number:"
											+ number + " umid:" + umid);
					// personalCardPending, set in onActivityResult, chooses a card send over a
					// text send.
					if (!personalCardPending) {
						app.sendMessage(umid, sendText, number, contactName);
					} else {
						app.sendPersonalCard(umid, personalCard, number,
								contactName);
					}
					this.openMessageDetail(number, umid);
				} else {
					// umid is still 0 after the plain and the prefix-stripped lookups.
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					msg.sendToTarget();
				}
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
	 * Handles a user lookup answer after removing pending what-2 messages. On result 0 with a
	 * nonzero index and a non-empty label, the label becomes contactName and is also passed as the
	 * number to sendMessage and openMessageDetail. The umid sent is the field, not userInfo's
	 * index. Result 1 posts an arg1 1 message.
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

				this.openMessageDetail(userInfo.getLabel(), umid);

			}
			break;

		case 1:
			Message msg = handler.obtainMessage();
			msg.arg1 = 1;
			msg.sendToTarget();
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removed while paused and put back in onResume before super.onResume runs.
		app.partUserStatus.listeners.remove("CreateMessageActivity");
		if (app.analyticsMode == 0) {
			a_2.a(this);
		}
	}

	@Override
	protected void onResume() {
		app.partUserStatus.listeners.put("CreateMessageActivity", this);
		super.onResume();
		if (app.analyticsMode == 0) {
			a_2.b(this);
		}
	}

	/**
	 * Handles the personal card picker result, where request and result codes are both 2. The
	 * recipient text, cut at "<", must pass StringUtils.isMobileNumber. The card comes either from
	 * a phone contact (peronalInfor extra above 0) through ContactUtils.getContact, or from the
	 * stored role "0" profile. With a known umid the card is sent at once; otherwise a status
	 * query is issued and onPartUserStatus sends it. Any other code pair shows the name toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 2 && resultCode == 2) {
			// Set before the recipient is validated, so a later onPartUserStatus sends a card
			// rather than text.
			personalCardPending = true;
			String key = contactEdit.getText().toString();
			// Example: "13912345678<Li>" gives "13912345678". Because the test is > 0, text that
			// starts with "<" is left whole.
			if (key.indexOf("<") > 0) {
				key = key.substring(0, key.indexOf("<"));
			}
			if (key != null && StringUtils.isMobileNumber(key)) {
				int localperinforid = data.getIntExtra("peronalInfor", 0);// 从固有的联系人那获取个人名片
				int localumid = data.getIntExtra("umid", 0);// 这是从本地的umer里获取个人名片
				String localnumber = data.getStringExtra("number");
				Logger.infoTagged("CreateMessageActivity", "onActivityResult name:" + contactName + " umid:" + umid +" number:" + number);
				if (localperinforid > 0) {
					// 手机联系人的数据
					personalCard = ContactUtils.getContact(localperinforid,
							context);
					if (umid != 0) {
						if (contactName == null || contactName.equals("")) {
							DeviceProfile user = app.findContactByUmid(umid);
							if (user != null) {
								contactName = user.getName();
							} else {
								contactName = number;
							}
						}
						app.sendPersonalCard(umid, personalCard, number,
								contactName);
						this.openMessageDetail(number, umid);

					} else {
						// With umid unknown and a number present, a status query starts and a
						// message with what and arg1 both 3 is posted after 3000 ms;
						// onPartUserStatus removes it if the answer arrives first.
						if (number != null && number.length() > 0) {
							app.partUserStatus.queryPartUserStatus(number);

							Message msg = handler.obtainMessage();
							msg.arg1 = 3;
							msg.what = 3;
							handler.sendMessageDelayed(msg, 3000);
						}
					}
				} else {
					// Own-card branch: the returned umid must equal the current contact's index,
					// and the returned number must not carry the "待验证" mark.
					if (localumid == ContactRegistry.getInstance()
							.getCurrentContact().getIndex()
							&& !localnumber.contains("待验证")) {
						// app.name must be non-empty; otherwise the user is asked to fill in a
						// name first.
						if (app.name.length() > 0) {
							PersonalInfoDao personal_info_dao = new PersonalInfoDao(
									context);
							personal_info_dao.open();
							// The role "0" row is read as the card; a null result sends nothing.
							personalCard = personal_info_dao
									.queryByRole("0");
							personal_info_dao.close();

							if (personalCard != null) {

								if (umid != 0) {
									if (contactName == null || contactName.equals("")) {
										DeviceProfile user = app
												.findContactByUmid(umid);
										if (user != null) {
											contactName = user.getName();
										} else {
											contactName = number;
										}
									}
									app.sendPersonalCard(umid, personalCard, number,
											contactName);
									this.openMessageDetail(number, umid);
								} else {
									if (number != null && number.length() > 0) {
										app.partUserStatus.queryPartUserStatus(number);

										Message msg = handler.obtainMessage();
										msg.arg1 = 3;
										msg.what = 3;
										handler.sendMessageDelayed(msg, 3000);
									}
								}
							}
						} else {
							ToastUtil.showShortToast(context,
									"请编辑个人名片填写姓名");
						}

					} else if (localnumber.contains("待验证")) {
						ToastUtil.showShortToast(context,
								"当前手机号未验证,不可发送个人名片");
					}

				}
			}

		} else {
			// 发送的人的姓名不能为空!

			ToastUtil.showShortToast(context, "发送人的姓名不能为空!");

		}

	}

}
