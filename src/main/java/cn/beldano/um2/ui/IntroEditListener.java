/*
 * Opens the system contact editor for the contact that IntroductionActivity shows.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "号码详情"界面的编辑按钮的点击事件监听器
 * 
 * <p>用于打开系统联系人编辑界面，返回后由onActivityResult刷新
 */
final class IntroEditListener implements View.OnClickListener {
	final IntroductionActivity activity;

	IntroEditListener(IntroductionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// getVersion supplies the contact id in the contacts content URI.
		Uri uri = Uri.parse("content://com.android.contacts/contacts/" + activity.linkman.getVersion());
		// Request code 0 is the value the activity's onActivityResult receives on return.
		activity.startActivityForResult(new Intent(Intent.ACTION_EDIT, uri), 0);
	}

}
