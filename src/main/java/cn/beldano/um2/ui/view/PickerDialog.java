/*
 * Two-column area picker. The left list holds top-level areas from the local area table, and the
 * right list holds the child names of the chosen left area. The constructor loads both columns,
 * and listeners then move the selection and refill the right column. AddressSureListener builds
 * the result from names and selectedItems, which must stay index-aligned with the two adapters.
 * style is handed back with the result, so one callback can serve several pickers.
 */
package cn.beldano.um2.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.widget.Button;
import android.widget.ListView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.AddressListAdapter;
import cn.beldano.um2.data.store.AreaDao;
import cn.beldano.um2.data.store.AreaItem;

import java.util.ArrayList;
import java.util.List;

public final class PickerDialog extends BaseDialog {
	Context context7;
	ListView leftList;
	ListView rightList;
	AddressListAdapter leftAdapter;
	AddressListAdapter rightAdapter;
	Button sureButton;
	Button cancelButton;
	/**
	 * Names shown in the right column. setRightItems replaces this list rather than editing it,
	 * and rebuilds the right adapter over the new list.
	 */
	List selectedItems;
	AreaDao dao;
	SelectCallback callback;
	/**
	 * names and ids are parallel: names[i] is left row i, and ids[i] is its serial number, used to
	 * load its children.
	 */
	List names;
	List ids;

	public PickerDialog(Context context, SelectCallback callback, int style) {
		super(context);
		setStyle(style);
		this.context7 = context;
		this.dialog = createDialog(context, R.layout.dialog_address);
		this.callback = callback;
		this.dao = new AreaDao(context);
		this.leftList = ((ListView) this.dialog.findViewById(R.id.list_left));
		this.rightList = ((ListView) this.dialog.findViewById(R.id.list_right));
		this.sureButton = ((Button) this.dialog.findViewById(R.id.btn_sure));
		this.cancelButton = ((Button) this.dialog.findViewById(R.id.btn_cancel));
		// The dao stays open for the top-level query and the first child query, and is then
		// closed.
		this.dao.open();
		AreaDao dao = this.dao;
		List items = new ArrayList();
		// areas whose parent serial number is 0, ordered by serial number
		Cursor cursor = dao.db.query("area", new String[] { dao.serialnoColumn,
				dao.snameColumn, dao.leveltypeColumn, dao.fserialnoColumn },
				dao.fserialnoColumn + "=?", new String[] { "0" }, null, null,
				dao.serialnoColumn + " asc");
		if (cursor != null && cursor.getCount() > 0) {
			// Columns are read by position, matching the projection order: serialno, sname,
			// leveltype, fserialno.
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				AreaItem item = new AreaItem();
				item.setSerialno(cursor.getInt(0));
				item.setSname(cursor.getString(1));
				item.setLeveltype(cursor.getInt(2));
				item.setFserialno(cursor.getInt(3));
				items.add(item);
			}
		}
		cursor.close();
		// The initial right column holds the children of serial number 1, a fixed value rather
		// than ids[0].
		this.selectedItems = this.dao.queryNamesByFserialno(1);
		this.dao.close();
		initLeft(items);
		setRightItems(this.selectedItems);
		this.leftList.setOnItemClickListener(new AddressLeftClickListener(this));
		this.rightList.setOnItemClickListener(new AddressRightClickListener(
				this));
		this.sureButton.setOnClickListener(new AddressSureListener(this));
		this.cancelButton
				.setOnClickListener(new AddressCancelListener2(this));
	}

	private void initLeft(List items) {
		this.names = new ArrayList();
		this.ids = new ArrayList();
		if (items != null)
			for (int i = 0; i < items.size(); i++) {
				AreaItem item = (AreaItem) items.get(i);
				this.names.add(item.getSname());
				this.ids.add(Integer.valueOf(item.getSerialno()));
			}
		this.leftAdapter = new AddressListAdapter(this.context7, this.names);
		// Row 0 starts selected, so confirming without any tap uses the first top-level area.
		this.leftAdapter.setSelected(0);
		this.leftList.setAdapter(this.leftAdapter);
	}

	/**
	 * Inserts "不限" with id 0 at the front of both parallel lists and empties the right column.
	 * Left row 0 stays selected, which now refers to the "不限" entry.
	 */
	public final void addUnlimitedOption() {
		this.names.add(0, "不限");
		this.ids.add(0, Integer.valueOf(0));
		this.selectedItems = new ArrayList();
		setRightItems(this.selectedItems);
	}

	public final void setRightItems(List items) {
		// Copies each entry into a fresh list, so the caller's list is not shared. A null argument
		// gives an empty right column.
		this.selectedItems = new ArrayList();
		if (items != null)
			for (int i = 0; i < items.size(); i++)
				this.selectedItems.add((String) items.get(i));
		this.rightAdapter = new AddressListAdapter(this.context7,
				this.selectedItems);
		// Row 0 is preselected even when the list is empty. AddressSureListener checks getCount
		// and then falls back to the left name alone.
		this.rightAdapter.setSelected(0);
		this.rightList.setAdapter(this.rightAdapter);
	}
}
