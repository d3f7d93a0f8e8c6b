/*
 * Builds a list of country names from StringUtils.getCountries() and shows it in an AddressDialog
 * for PersonalInfor_Edit_New2, passing the activity's datePicker and the code 3.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.data.CountryInfo;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.AddressDialog;

import java.util.ArrayList;
import java.util.List;

class CountryPicker2Listener implements View.OnClickListener {
    CountryPicker2Listener(PersonalInfor_Edit_New2 $this) {
        activity = $this;
    }

    final PersonalInfor_Edit_New2 activity;

    @Override
    public void onClick(View view) {
        List<CountryInfo> testCountries = StringUtils.getCountries();
        // An empty country list opens no dialog and gives no message.
        if (testCountries.size() > 0) {
            // Edit2PickerCallback handles code 3 by writing the chosen country, or for one value
            // opening a further picker.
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
