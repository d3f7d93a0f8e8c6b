/*
 * Full-screen waiting dialog with a tip text and a timeout. show starts a CountdownRunnable thread
 * that lowers countdown once per second and posts its outcome to a WaitHandler. The handler calls
 * the TimeoutCallback on expiry and dismisses the dialog. The running flag is shared by the UI
 * side and the countdown thread.
 */
package cn.beldano.um2.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

public final class LoadingDialog extends BaseDialog {
	/**
	 * Cleared by dismiss and by the handler; the countdown thread exits when it sees false.
	 */
	boolean running = true;
	/**
	 * Seconds left before timeout. The default is 10, and setCountdown changes it before show.
	 */
	int countdown = 10;
	TextView tipsView;
	TimeoutCallback callback = null;
	/**
	 * Built in the constructor with no Looper argument, so it delivers messages on the thread that
	 * constructed the dialog.
	 */
	Handler handler = new WaitHandler(this);
	Context context5;
	Runnable countdownTask = new CountdownRunnable(this);

	public LoadingDialog(Context context) {
		super(context);
		this.context5 = context;
		this.dialog = createDialog(this.context5, R.layout.dialog_wait);
		initView();
	}

	private void initView() {
		// The window is stretched to the full screen size, so the overlay covers the whole
		// display.
		int width = ToastUtil.getScreenWidth(this.context5);
		int height = ToastUtil.getScreenHeight(this.context5);
		Window win = this.dialog.getWindow();
		win.setLayout(width, height);
		this.tipsView = ((TextView) this.dialog.findViewById(R.id.progress_tips));
	}

	public final void setTips(String tips) {
		if (this.tipsView != null)
			this.tipsView.setText(tips);
	}

	public final void setCallback(TimeoutCallback callback) {
		this.callback = callback;
	}

	public final void dismiss() {
		// Clearing the flag first lets the countdown thread stop at its next check.
		this.running = false;
		this.dialog.dismiss();
	}

	public final void show() {
		new Thread(this.countdownTask).start();
		if (this.dialog != null)
			this.dialog.show();
		else
			initView();
	}

	public final void setCountdown(int countdown) {
		this.countdown = countdown;
	}
}
