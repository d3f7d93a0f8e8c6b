/*
 * Toggles a department's selection in TransferGroupActivity's list when a row is tapped, but never
 * lets the last selected department be cleared. It counts the selected adapter items, then flips
 * the tapped item and refreshes the list.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.adapter.DepartmentItem;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.List;

final class DepartmentItemClickListener implements AdapterView.OnItemClickListener {

	final TransferGroupActivity activity;

    DepartmentItemClickListener(TransferGroupActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// For example, with A selected and B not, the count is 1. Tapping A is refused with a
		// toast, while tapping B selects it and leaves two selected.
		int selected = 0;
        for (DepartmentItem item : (List<DepartmentItem>) this.activity.adapter.items) {
            if (item.isSelected()) {
            	selected++;
            }
        }
        // When nothing is selected, taps change nothing.
        if (selected > 0) {
        	boolean wasSelected = ((DepartmentItem) activity.adapter.items.get(position)).isSelected();
            // at least one department has to stay selected
            if (selected == 1 && wasSelected) {
            	ToastUtil.showShortToast(this.activity.context, "必须指定一个部门！");
            } else {
            	((DepartmentItem) this.activity.adapter.items.get(position)).setSelected(!wasSelected);
            	this.activity.adapter.notifyDataSetChanged();
            }
        }
	}
}
