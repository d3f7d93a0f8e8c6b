/*
 * Records the tapped row as the adapter's selection and notifies the adapter so the list redraws
 * its highlight; confirm later reads this index.
 */
package cn.beldano.um2.ui.view;

import android.view.View;
import android.widget.AdapterView;

// 列表项单击事件监听器
final class AddressItemClickListener implements AdapterView.OnItemClickListener {
	// 所属地址对话框
	final AddressDialog owner;

	AddressItemClickListener(AddressDialog addressDialog) {
		super();
		this.owner = addressDialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		owner.adapter.setSelected(position);
		owner.adapter.notifyDataSetChanged();
	}
}
