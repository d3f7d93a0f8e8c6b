/*
 * Sends the message composed in CreateMessageActivity_New. It requires both recipients and text,
 * splits the recipient field on commas, and looks up each valid mobile number among the app's
 * contacts. From these it builds a semicolon-joined sourceKey plus lists of names and indexes for
 * contacts with a non-zero index. When networkMode is not 2 it offers plain SMS through
 * SendSmsDialogListener or shows a no-network toast. Otherwise it sends through app.sendMessage if
 * every entry resolved, or by SMS to sourceKey if not, and then finishes the activity.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.ArrayList;
import java.util.List;

final class SendClickListener implements View.OnClickListener {
	final CreateMessageActivity_New activity;

	SendClickListener(CreateMessageActivity_New cman) {
		this.activity = cman;
	}

	@Override
	public final void onClick(View view) {
		// sourceKey is reset first because the loop below builds it by appending.
		this.activity.personalCardPending = false;
		this.activity.sourceKey = "";

		this.activity.sendText = this.activity.viewHolder.messageInput.getText().toString();
		String contactLines = this.activity.viewHolder.contactInput.getText().toString();

		if (contactLines.length() == 0) {
			ToastUtil.showShortToast(this.activity.context, this.activity.getString(R.string.choose_contant));
			return;
		}

		if (this.activity.sendText.equals("")) {
			ToastUtil.showShortToast(this.activity.context, this.activity.getString(R.string.message_is_empty_prompt));
			return;
		}

		List<String> chooseNumbers = new ArrayList();
		List<String> chooseNames = new ArrayList();
		List<Integer> chooseUmids = new ArrayList();
		// Example: "111,222," splits into ["111","222"], because String.split drops trailing empty
		// strings.
		String[] numberArray = contactLines.split(",");

		for (int i = 0; i < numberArray.length; i++) {
			if (StringUtils.isMobileNumber(numberArray[i])) {
				DeviceProfile profile = this.activity.app.findContactByNumber(numberArray[i]);
				if (profile != null) {
					CreateMessageActivity_New current = this.activity;
					// The label of every found contact is appended, even one with index 0, which
					// the three lists leave out.
					current.sourceKey = (current.sourceKey + ";" + profile.getSlotD().getLabel());
					if (profile.getSlotD().getIndex() != 0) {
						chooseNumbers.add(profile.getSlotD().getLabel());
						chooseNames.add(ContactUtils.getNameByPhone(numberArray[i], this.activity.context));
						chooseUmids.add(Integer.valueOf(profile.getSlotD().getIndex()));
					}
				}

			}

		}

		Logger.verbose("numberString: " + this.activity.sourceKey);

		// drop the leading ";" or fall back to the typed recipients
		if (this.activity.sourceKey.length() > 0) {
			// Example: ";111;222" becomes "111;222".
			this.activity.sourceKey = this.activity.sourceKey.substring(1, this.activity.sourceKey.length());
		} else {
			// Used only when no contact was found. Both ASCII and full-width commas become ';', so
			// "111,222" gives "111;222".
			this.activity.sourceKey = contactLines.replace(",", ";");
			this.activity.sourceKey = this.activity.sourceKey.replace("，", ";");
		}

		// The SMS dialog is offered only when activity.number holds a value. Either way the method
		// returns here, so the activity stays open.
		if (this.activity.app.networkMode != 2) {
			if ((this.activity.number != null) && (this.activity.number.length() > 0)) {
				new AlertDialog.Builder(this.activity.context).setTitle(R.string.prompt).setMessage("当前网络离线，点击发送普通短信")
						.setPositiveButton(R.string.send_sms, new SendSmsDialogListener(this))
						.setNegativeButton(R.string.cancel, null).show();
			} else {
				this.activity.app.showNoNetToast(this.activity.context);
			}
			return;
		}

		// The lists get one entry per resolved number, so this holds only when every comma entry
		// resolved to a contact with a non-zero index. In that case list index i lines up with
		// numberArray[i].
		if (chooseNumbers.size() >= numberArray.length) {
			for (int i = 0; i < numberArray.length; i++) {
				Logger.verbose("send to um:" + numberArray[i] + "|" + (String) chooseNames.get(i) + "|" + chooseUmids.get(i) + "|"
						+ this.activity.sendText);

				ToastUtil.showShortToast(this.activity.context, "正在给" + (String) chooseNames.get(i) + "发送消息...");
				this.activity.app.sendMessage(chooseUmids.get(i).intValue(), this.activity.sendText, numberArray[i], (String) chooseNames.get(i));
			}
		} else {
			// Otherwise the whole batch goes out as SMS to sourceKey, including the numbers that
			// did resolve.
			SmsUtils.sendSms(this.activity.context, this.activity.sourceKey, this.activity.sendText);
		}

		this.activity.sourceKey = "";
		this.activity.finish();
	}
}
