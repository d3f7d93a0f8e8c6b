/*
 * Item click listener for the contact list. It flips the row's check box and stores the new state
 * in the adapter's checkedStates map, keyed by the contact's version, which is the key the add
 * button later reads.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.beldano.um2.R;
import cn.beldano.um2.data.DeviceProfile;

final class ContactCheckListener implements AdapterView.OnItemClickListener {
   final Enterprise_AddFromContact activity;
   
   ContactCheckListener(Enterprise_AddFromContact activity){
      this.activity = activity;
   }
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      CheckBox cb = (CheckBox)view.findViewById(R.id.data);
      // The box is toggled first, so the value stored below is the state after this click.
      cb.toggle();
      DeviceProfile p = (DeviceProfile) activity.adapter.circles.get(position);
      if (cb.isChecked())
         activity.adapter.checkedStates.put(p.getVersion(), Boolean.valueOf(true));
      else
         activity.adapter.checkedStates.put(p.getVersion(), Boolean.valueOf(false));
   }
}
