/*
 * Builds a single-list selection dialog: the constructor inflates the layout, hides the right list
 * and divider, and wires the confirm, cancel and item-click listeners. setTitleAndItems must be
 * called before confirm is pressed, because it creates the adapter that the confirm and item-click
 * listeners read. The userData value is kept as the style and handed back to SelectCallback on
 * confirm, so the caller can tell its dialogs apart.
 */
package cn.beldano.um2.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.AddressListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择对话框
 * 
 */
public final class AddressDialog extends BaseDialog {
	AddressListAdapter adapter;
	List items;

	TextView titleView;
	ListView leftList;
	TextView divider;
	ListView rightList;
	Button btnSure;
	Button btnCancel;

	Context ownerContext;
	SelectCallback callback;

	public AddressDialog(Context ctxt, SelectCallback callback, int userData) {
		super(ctxt);
		setStyle(userData);

		ownerContext = ctxt;
		this.callback = callback;
		// dialog must be assigned here before any findView call, because findView reads it.
		dialog = createDialog(ctxt, R.layout.dialog_address);
		items = new ArrayList();

		titleView = (TextView) findView(R.id.title);
		leftList = (ListView) findView(R.id.list_left);
		divider = (TextView) findView(R.id.h_line);
		divider.setVisibility(View.GONE);
		rightList = (ListView) findView(R.id.list_right);
		rightList.setVisibility(View.GONE);
		btnSure = (Button) dialog.findViewById(R.id.btn_sure);
		btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

		btnSure.setOnClickListener(new AddressConfirmListener(this));
		btnCancel.setOnClickListener(new AddressCancelListener(this));

		leftList.setOnItemClickListener(new AddressItemClickListener(this));
	}

	public final void setTitleAndItems(String title, List list) {
		titleView.setText(title);
		items = list;
		adapter = new AddressListAdapter(ownerContext, items);
		adapter.setSelected(0);
		leftList.setAdapter(adapter);
	}
}
