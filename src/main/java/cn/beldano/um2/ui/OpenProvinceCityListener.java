/*
 * Starts Province_City_Select from PersonalInfor_Edit with a plain startActivity, so no result
 * comes back to this screen through this call.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

class OpenProvinceCityListener implements View.OnClickListener {
    final PersonalInfor_Edit activity;

    OpenProvinceCityListener(PersonalInfor_Edit $this) {
        activity = $this;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, Province_City_Select.class);
        activity.startActivity(intent);
    }
}
