/*
 * Toggles between selecting and clearing every row in the multi-select list.
 */
package cn.beldano.um2.ui.enterprise;

final class SelectAllClickListener implements android.view.View.OnClickListener {

	final EnterpriseMultiSelect activity;

	SelectAllClickListener(EnterpriseMultiSelect activity) {
		this.activity = activity;
	}

	public final void onClick(android.view.View view) {
		if (activity.adapter.allSelected) {
			// The label names the next action: after a select-all it reads 取消全选, and after
			// clearing it reads 全选.
			activity.selectButton.setText("全选");
			activity.adapter.selectAll(false);
		} else {
			activity.selectButton.setText("取消全选");
			activity.adapter.selectAll(true);
		}
		// Redraws the rows so their check states match the new selection.
		activity.adapter.notifyDataSetChanged();
	}
}
