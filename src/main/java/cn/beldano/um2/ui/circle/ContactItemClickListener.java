/*
 * Toggles a contact row's checkbox on tap and records the new state in the adapter's checked
 * states, keyed by the contact's getVersion value.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.beldano.um2.R;
import cn.beldano.um2.data.DeviceProfile;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
   final Cirlce_AddFromContact owner;

   ContactItemClickListener(Cirlce_AddFromContact owner) {
      this.owner = owner;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
      CheckBox box = (CheckBox)itemView.findViewById(R.id.data);
      box.toggle();
      DeviceProfile contact = (DeviceProfile)this.owner.adapter.circles.get(position);
      // Unchecking stores false rather than removing the entry. The invite count therefore reads
      // each stored value instead of the entry count.
      if(box.isChecked()) {
         this.owner.adapter.checkedStates.put(contact.getVersion(), true);
      } else {
         this.owner.adapter.checkedStates.put(contact.getVersion(), false);
      }
   }
}
