/*
 * Shows a bottom-anchored dialog containing a list of text entries and a cancel button. The
 * constructor chooses the layout: the default one, or the chat menu layout when the byte overload
 * is used. initView then attaches a BottomMenuAdapter, which reads items through this object, and
 * wires the cancel button to dismiss. show and dismiss play enter and exit animations on the list.
 */
package cn.beldano.um2.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.List;

public final class AttachMenu {
	public Dialog dialog;
	Context context;
	ListView listView;
	Button cancelButton;
	List items;

	public AttachMenu(Context context, List items) {
		this.context = context;
		this.items = items;
		initView(0);
	}

	/**
	 * The byte argument is never read; it only distinguishes this overload from the default-layout
	 * constructor.
	 */
	public AttachMenu(Context context, List items, byte unused) {
		this.context = context;
		this.items = items;
		int layoutRes = R.layout.chat_menu_pop;
		initView(layoutRes);
	}

	private void initView(int res) {
		// 0 means "use the default layout"; any other value is used as a layout resource id.
		if (res == 0) {
			int layoutRes = R.layout.circle_main_type_pop;
			this.dialog = createDialog(layoutRes);
		} else {
			this.dialog = createDialog(res);
		}
		// Both layouts must contain menu_list and cancel views. Otherwise findViewById returns
		// null and the calls that follow throw.
		this.listView = ((ListView) this.dialog.findViewById(R.id.menu_list));
		this.listView.setAdapter(new BottomMenuAdapter(this));
		this.listView.setDivider(null);
		this.cancelButton = ((Button) this.dialog.findViewById(R.id.cancel));
		this.cancelButton.setOnClickListener(new BottomMenuCancelListener(this));
		this.dialog.setCanceledOnTouchOutside(true);
	}

	private Dialog createDialog(int res) {
		Dialog dialog = new Dialog(this.context, R.style.dialog);
		// 80 is Gravity.BOTTOM, so the dialog window sits at the bottom of the screen.
		dialog.getWindow().setGravity(80);
		dialog.setContentView(res);
		return dialog;
	}

	public final void show() {
		this.dialog.show();
		// The enter animation runs on the list view only, after the dialog is shown.
		Animation animation = ToastUtil.loadAnimation(this.context,
				R.anim.down_in);
		this.listView.startAnimation(animation);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listView.setOnItemClickListener(listener);
	}

	public final void dismiss() {
		Animation animation = ToastUtil.loadAnimation(this.context,
				R.anim.down_out);
		// The dialog is dismissed right after the exit animation starts, without waiting for it to
		// finish.
		this.listView.startAnimation(animation);
		this.dialog.dismiss();
	}
}
