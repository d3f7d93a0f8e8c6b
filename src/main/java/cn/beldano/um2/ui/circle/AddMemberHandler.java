/*
 * Reports the result of adding circle members on the Circle_Select screen, taking the outcome from
 * the message's arg1 rather than its what field.
 */
package cn.beldano.um2.ui.circle;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AddMemberHandler extends Handler {
	final Circle_Select select;

	AddMemberHandler(Circle_Select circle_Select) {
		this.select = circle_Select;
	}

	@Override
	final public void handleMessage(Message paramMessage) {
		// arg1 0 shows the success toast and closes the screen, 1 shows the failure toast, and any
		// other value does nothing.
		switch (paramMessage.arg1) {
		case 0:
			Toast.makeText(this.select, "添加成员成功", Toast.LENGTH_SHORT).show();
			this.select.finish();
			break;
		case 1:
			Toast.makeText(this.select, "添加成员失败", Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(paramMessage);
	}
}
