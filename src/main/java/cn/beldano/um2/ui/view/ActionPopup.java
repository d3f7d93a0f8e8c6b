/*
 * Builds a popup window listing menu entries, each with an optional icon and a title. The
 * constructor inflates the layout and sizes the window from the item count. It then attaches a
 * PopupMenuItemAdapter that reads the same items list. Callers register a click listener and show
 * the popup either anchored below a view or at a vertical offset.
 */
package cn.beldano.um2.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.List;

public final class ActionPopup {
	Context context;
	/**
	 * Shared by reference with the adapter, which casts each element to PopupMenuItem. The window
	 * height is computed once in the constructor, so later changes to this list do not resize the
	 * window.
	 */
	public List items;
	PopupWindow popupWindow;
	PopupMenuItemAdapter adapter;
	ListView listView;

	public ActionPopup(Context context, List items) {
		this.context = context;
		this.items = items;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupmenu, null);
		this.popupWindow = new PopupWindow(this.context);
		this.popupWindow.setContentView(contentView);
		int width = ToastUtil.dpToPx(this.context, 130.0F);
		this.popupWindow.setWidth(width);
		// One extra 42dp row is reserved beyond the entries. For example, three items give 42dp ×
		// 4 = 168dp, which is then converted to pixels.
		int height = ToastUtil.dpToPx(this.context, 42.0F) * (1 + this.items.size());
		this.popupWindow.setHeight(height);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// -1 selects the platform's default window animation.
		this.popupWindow.setAnimationStyle(-1);
		// Focusable, so the list inside the window receives touch and key input.
		this.popupWindow.setFocusable(true);
		this.adapter = new PopupMenuItemAdapter(this, this.context, this.items);
		this.listView = ((ListView) contentView.findViewById(R.id.list));
		this.listView.setAdapter(this.adapter);
	}

	public final void dismiss() {
		this.popupWindow.dismiss();
	}

	public final void showAsDropDown(View parent) {
		this.popupWindow.showAsDropDown(parent);
	}

	public final void showAtLocation(View parent, int y) {
		// 48 is Gravity.TOP. The y offset is measured down from the top of the window that holds
		// parent, and x stays at 0.
		this.popupWindow.showAtLocation(parent, 48, 0, y);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listView.setOnItemClickListener(listener);
	}
}
