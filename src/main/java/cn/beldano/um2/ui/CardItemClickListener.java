/*
 * Toggles the clicked row's checkbox, records that row as the selection or clears it when
 * unchecked, then asks the adapter to redraw the list.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.beldano.um2.R;

class CardItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalCardSelectActivity activity;

    CardItemClickListener(PersonalCardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox_selection);
        checkBox.toggle();
        if (checkBox.isChecked()) {
            // lastSelectedPosition is static, so every instance of the card selection activity
            // shares this one value.
            PersonalCardSelectActivity.lastSelectedPosition = position;
        } else {
            // -1 is the value CardSelectConfirmListener reads as no card selected.
            PersonalCardSelectActivity.lastSelectedPosition = -1;
        }
        activity.adapter.notifyDataSetChanged();
    }
}
