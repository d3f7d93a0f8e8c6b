/*
 * Checks recipient and text, then picks a send path: offline offers a plain SMS, online either
 * sends directly when an account id is known or asks the server for the number's status. The
 * outcome is written to the activity's shared number, umid and contactName fields.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
  * 功能描述：1、发送消息按键点击事件处理监听
 */
final class CreateMessageSendListener implements View.OnClickListener {
	final CreateMessageActivity activity;

	CreateMessageSendListener(final CreateMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Clears the personal-card flag, so this send is treated as plain text.
		activity.personalCardPending = false;
		activity.sendText = activity.messageEdit.getText().toString();
		final String receiver = activity.contactEdit.getText().toString();
		// Checks run in order: empty recipient, then empty text, then network mode; each failure
		// stops with a toast before anything is sent.
		if (receiver.length() == 0) {
			ToastUtil.showShortToast(activity,
					activity.getString(R.string.choose_contant));
		} else if (activity.sendText.equals("")) {
			ToastUtil.showShortToast(activity,
					activity.getString(R.string.message_is_empty_prompt));
		} else if (activity.app.networkMode != 2) {
			// Offline with a number already chosen offers the system SMS app; with no number, only
			// the no-network toast is shown.
			if (activity.number != null && activity.number.length() > 0) {
				new AlertDialog.Builder(activity)
						.setTitle(R.string.prompt)
						.setMessage("当前网络离线，点击发送普通短信")
						.setPositiveButton(R.string.send_sms,
								new CreateMessageSendSmsDialogListener(this))
						.setNegativeButton(R.string.cancel, null).show();
			} else {
				activity.app.showNoNetToast(activity);
			}
		} else {
			// No contact picked yet, so the typed recipient itself must be a number.
			if (activity.number == null || activity.number.equals("")) {
				// The pattern also matches an empty string, which the length test excludes.
				// Example: "123" passes, "12a" gets the wrong-number toast.
				final Pattern numberPattern = Pattern.compile("^[0-9]*$");
				final Matcher numberMatcher = numberPattern.matcher(receiver);
				if (receiver.length() > 0 && numberMatcher.matches()) {
					final DeviceProfile profile = activity.app
							.findContactByNumber(receiver);
					// Known contact: the registry entry keyed by the typed text supplies umid (its
					// index) and number (its label).
					if (profile != null) {
						final ChoiceSetting cs = (ChoiceSetting) ContactRegistry
								.getInstance().getContacts().get(receiver);
						activity.contactName = profile.getName();
						activity.umid = cs.getIndex();
						activity.number = cs.getLabel();
						// umid 0 means no account id is known, so the server is asked instead of
						// sending.
						if (activity.umid != 0) {
							activity.app.sendMessage(activity.umid,
									activity.sendText, activity.number,
									activity.contactName);
							activity.openMessageDetail(activity.number, activity.umid);
						} else {
							activity.app.partUserStatus
									.queryPartUserStatus(activity.number);
						}
					} else {
						// Unknown number: the typed digits become the number and the server is
						// asked for its status.
						activity.number = receiver;
						activity.app.partUserStatus
								.queryPartUserStatus(receiver);
					}
				} else {
					ToastUtil.showShortToast(activity,
							activity.getString(R.string.number_wrong_prompt));
				}
			} else {
				// A number is already set, usually from a picked suggestion.
				if (activity.umid != 0) {
					// A blank name falls back to the number, so the message is still labelled.
					if (activity.contactName == null || activity.contactName.equals("")) {
						activity.contactName = activity.number;
					}
					// When umid and number have the same digits, e.g. umid 12345 and number
					// "12345", a user query goes out and a what 2, arg1 2 message is posted after
					// 3000 ms instead of sending.
					if (String.valueOf(activity.umid).equals(activity.number)) {
						activity.app.userByTel
								.sendUserQuery(activity.umid);
						final Message msg = activity.handler.obtainMessage();
						msg.arg1 = 2;
						msg.what = 2;
						activity.handler.sendMessageDelayed(msg, 3000L);
					} else {
						activity.app.sendMessage(activity.umid,
								activity.sendText, activity.number,
								activity.contactName);
						activity.openMessageDetail(activity.number, activity.umid);
					}
				} else {
					// With no account id, the status query runs and a what 3, arg1 3 message is
					// posted to the activity's handler after 3000 ms.
					activity.app.partUserStatus
							.queryPartUserStatus(activity.number);
					final Message msg2 = activity.handler.obtainMessage();
					msg2.arg1 = 3;
					msg2.what = 3;
					activity.handler.sendMessageDelayed(msg2, 3000L);
				}
			}

			// The panel is closed after every online send attempt, even when the number was
			// rejected.
			activity.expressionGrid.setVisibility(View.GONE);
			activity.inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
			activity.expressionVisible = false;
			// Both flags are cleared, so a later toggle neither reopens the grid nor restores the
			// keyboard.
			activity.expressionOpen = false;
		}
	}
}
