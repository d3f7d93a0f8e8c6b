/*
 * Receives the result codes posted by CountdownRunnable and closes the LoadingDialog on the
 * handler's thread. what 0 calls the timeout callback when one is set, -1 shows an error toast,
 * and 1 only clears the flag. Every message, including unknown codes, ends in dismiss.
 */
package cn.beldano.um2.ui.view;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.toolKits.ToastUtil;

final class WaitHandler extends Handler {
	final LoadingDialog owner;

	WaitHandler(LoadingDialog loadingDialog) {
		this.owner = loadingDialog;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			this.owner.running = false;
			if (this.owner.callback != null) {
				this.owner.callback.onTimeout();
				this.owner.dismiss();
			}
		}
		if (msg.what == -1) {
			ToastUtil.showShortToast(this.owner.context5, "请求出错");
			this.owner.running = false;
		}
		if (msg.what == 1)
			this.owner.running = false;
		this.owner.dismiss();
	}
}
