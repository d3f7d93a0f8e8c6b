/*
 * Drives the staff edit screen from messages. Message 1 is a reply that ends the wait. Message 2
 * hides the keyboard and closes the screen. Message 3 is the timeout that EditStaffSaveListener
 * queues 15 seconds ahead, and it offers a retry dialog. A reply removes any queued message 3, so
 * the timeout dialog never follows a reply.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class EditStaffHandler extends Handler {
	final EditStaffActivity activity;
	EditStaffHandler(final EditStaffActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				if(activity.progressDialog!=null){
					activity.progressDialog.dismiss();
				}
				activity.handler.removeMessages(3);
				String text = msg.obj.toString();
				// If the text is empty, the dialog closes without a toast.
				if(StringUtils.isNotEmpty(text)){
					ToastUtil.showShortToast(activity.context, text);
				}
				break;
			case 2:
				activity.toggleKeyboard(activity.getCurrentFocus(),false);
				activity.finish();
				break;
			case 3:
				activity.handler.removeMessages(3);
				if(activity.progressDialog!=null){
					activity.progressDialog.dismiss();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
				builder.setTitle("提示");
				builder.setMessage("操作超时，是否重试？");
				builder.setNegativeButton("取消", null);
				// Retry clicks the title bar's right button again through RetryClickListener;
				// Cancel just closes the dialog.
				builder.setNeutralButton("重试", new RetryClickListener(this));
				builder.show();
				break;
			default:
				break;
		}
	}
}
