/*
 * Shows the countries from StringUtils.getCountries() by name in an AddressDialog for
 * PersonalInfor_Edit_New, passing the activity's datePicker and the code 3.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.data.CountryInfo;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.AddressDialog;

import java.util.ArrayList;
import java.util.List;

class CountryPickerListener implements View.OnClickListener {
    final PersonalInfor_Edit_New activity;

    CountryPickerListener(PersonalInfor_Edit_New $this) {
        activity = $this;
    }

    @Override
    public void onClick(View view) {
        List<CountryInfo> testCountries = StringUtils.getCountries();
        // With no countries, nothing is shown and no message appears.
        if (testCountries.size() > 0) {
            // NewEditPickerCallback handles code 3 by writing the chosen country into valueField4,
            // or for one value opening a further picker.
            AddressDialog dialog = new AddressDialog(activity.context, activity.datePicker, 3);
            List<String> namesOfCountries = new ArrayList<>();
            for (CountryInfo country : testCountries) {
                namesOfCountries.add(country.getName());
            }
            dialog.setTitleAndItems("\u8bf7\u9009\u62e9\u56fd\u5bb6", namesOfCountries);
            dialog.show();
        }
    }
}
