package cn.beldano.um2.ui;

import android.view.View;

/** * 拨号界面删除按钮长按监听器 */
final class ClearNumberLongClickListener implements View.OnLongClickListener
{

	/** The activity. */
	final DialActivity activity;

	
	/**
	 * Instantiates a new clear number long click listener.
	 *
	 * @param activity the activity
	 */
	ClearNumberLongClickListener(DialActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public boolean onLongClick(View v) {
		// Long press clears the field only while the pad is visible, and always consumes the
		// event.
		if (DialActivity.dialTable.getVisibility() == View.VISIBLE) {
			int position = DialActivity.numEdit.getSelectionStart();
			DialActivity.numEdit.setText("");
			if (position > 0)
				DialActivity.numEdit.setSelection(0);
			activity.contactName = "";
			activity.contactPosition = 0;
		}
		return true;
	}

}
