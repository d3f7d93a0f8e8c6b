/*
 * On a long press, shows an edit-or-delete menu for the pressed server contact.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.KeyValueEntry;

final class ContactItemLongClickListener3 implements AdapterView.OnItemLongClickListener {
  ContactItemLongClickListener3(AddressBook_Internet_Repair activity) {
    this.activity = activity;
  }

  @Override
public boolean onItemLongClick(AdapterView adapt, View view, int position,
      long id) {
      KeyValueEntry contact = (KeyValueEntry)adapt.getAdapter().getItem(position);
      // The position is recorded before the menu opens, so a later delete removes the right
      // adapter row.
      AddressBook_Internet_Repair.pendingPosition = position;
      // Index 0 is edit and index 1 is delete. ContactMenuClickListener2 switches on these same
      // indices, so the order must match. The cancel button has no listener and only closes the
      // menu.
      String[] menu = new String[]{"编辑", "删除"};
      new AlertDialog.Builder(activity.context).setTitle(R.string.prompt)
                .setItems(menu, new ContactMenuClickListener2(this, contact))
                .setPositiveButton(R.string.cancel, null).show();
    // Returns true, so no item click follows the menu.
    return true;
  }

  final AddressBook_Internet_Repair activity;
}
