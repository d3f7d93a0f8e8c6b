/*
 * Wraps a PopupWindow whose whole content is one Button. Build it, optionally switch to the icon
 * with disableRemoveText, attach the action with setOnRemoveItemClickListener, then call show with
 * the row so the popup appears beneath it.
 */
package cn.beldano.um2.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

/**
 * A popup beside a list row with its remove action; without its text the action shows the delete
 * icon alone.
 */
final class PopupMenu {
	private final PopupWindow window;
	private final Button removeButton;

	PopupMenu(Context context, View anchor) {
		removeButton = new Button(context);
		removeButton.setText("删除");
		// The popup is focusable, so it takes key and touch focus and Back closes it.
		window = new PopupWindow(removeButton, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// An empty background lets touches outside the popup dismiss it.
		window.setBackgroundDrawable(new BitmapDrawable());
	}

	void disableRemoveText() {
		removeButton.setText("");
		removeButton.setBackgroundResource(android.R.drawable.ic_menu_delete);
	}

	void setOnRemoveItemClickListener(final OnClickListener listener) {
		removeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the action runs, so it is gone even when the action
				// opens another screen.
				window.dismiss();
				listener.onClick(v);
			}
		});
	}

	void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
