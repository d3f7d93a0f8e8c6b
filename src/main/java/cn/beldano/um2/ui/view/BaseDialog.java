/*
 * Holds a Dialog and an int style shared by the dialog helpers. Subclasses assign dialog
 * themselves, for example through createDialog, and show and dismiss do nothing while it is still
 * null.
 */
package cn.beldano.um2.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.beldano.um2.R;

/**
 * 对话框辅助类
 * 
 */
public class BaseDialog {
	public Dialog dialog;
	public Context context;
	private int style;

	public BaseDialog(Context ctxtx) {
		super();
		this.context = ctxtx;
	}

	public static Dialog createDialog(Context context, int layout) {
		Dialog dlg = new Dialog(context, R.style.dialog);
		dlg.setContentView(layout);
		return dlg;
	}

	public final View findView(int id) {
		return dialog.findViewById(id);
	}

	public void dismiss() {
		if (dialog != null) {
			// Calls dismiss only while the dialog is on screen, so extra dismiss calls do nothing.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	public final void setStyle(int style) {
		this.style = style;
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public final int getStyle() {
		return style;
	}
}
