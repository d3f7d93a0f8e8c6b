/*
 * Long-press handler for the message detail list. It takes the pressed MessageEntry from the
 * adapter and picks a response by its status. Statuses below 3000 either copy at once, open the
 * four-item DetailItemDialogListener menu, or confirm deleting a contact card through
 * DeleteCardDialogListener. Statuses of 3000 and above get the two-item DeleteAllDialogListener
 * menu. Each dialog listener keeps this object to reach the activity.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.toolKits.PersonalInfoUtil;

final class DetailItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MessageDetailActivity activity;

	DetailItemLongClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		MessageEntry mi = (MessageEntry) this.activity.messageAdapter.messages
				.get(position);
		// 3000 splits the two menu families. For example, status 4 lands in this block and status
		// 3001 in the else branch.
		if (mi.getStatus() < 3000) {
			String[] menuOptions = { activity.getString(R.string.copy), activity.getString(R.string.chat_del_one),
					activity.getString(R.string.chat_del_alllog), activity.getString(R.string.send_sms) };
			AlertDialog.Builder optionDialog = new AlertDialog.Builder(activity);
			optionDialog.setTitle(R.string.prompt);
			// Statuses not listed, such as 16 or 2016, show nothing.
			switch (mi.getStatus()) {
			// Status 128, 64, 0 or -1 copies the content straight to the clipboard with no dialog.
			case 128:
			case 64:
			case 0:
			case -1:
				activity.clipBoardManager.setText(mi.getContent());
				break;

			case 8:
			case 6:
			case 4:
			case 2:
			case 1:
				// Item order must match the cases in DetailItemDialogListener: 0 copy, 1 delete
				// one, 2 delete all, 3 send SMS.
				optionDialog.setItems(menuOptions,
						new DetailItemDialogListener(this, mi))
						.setPositiveButton(R.string.cancel, null).show();
				break;
			case 2008:
			case 2006:
			case 2004:
			case 2002:
			case 2001:
				// The card owner's name is parsed from the message content and shown in the
				// confirmation text.
				ContactInfo contactInfo = PersonalInfoUtil.parsePersonalInfo(mi
						.getContent());
				AlertDialog.Builder builder = new AlertDialog.Builder(
						activity.context);
				builder.setTitle("提示");
				builder.setMessage("确定要删除\u201c" + contactInfo.getName()
						+ "\u201d的名片?");
				builder.setNegativeButton("取消", null);
				builder.setPositiveButton("确定", new DeleteCardDialogListener(
						this, mi));
				builder.show();
				break;
			default:
				break;
			}
		} else {
			String[] deleteOptions = { activity.getString(R.string.chat_del_one),
					activity.getString(R.string.chat_del_alllog) };
			AlertDialog.Builder deleteDialog = new AlertDialog.Builder(
					activity);
			deleteDialog.setTitle(R.string.prompt);
			deleteDialog.setItems(deleteOptions,
					new DeleteAllDialogListener(this, mi));
			deleteDialog.show();
		}
		// Returning false reports the long press as not consumed for every status.
		return false;
	}
}
