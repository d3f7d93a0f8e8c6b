/*
 * Finds the views of the PersonalInfor_Edit_New2 edit form: the icon area, 13 key rows and 13
 * value fields, matched by position in two id arrays. Each value field is tagged with its index 0
 * to 12, so code holding only the view can get the index back through getTag. Fields 1, 2, 4, 6
 * and 8 cannot take focus, so they are not typed into; field 2 is the text the date dialog reads.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.ViewFinder;

final class PersonalInfor2FieldsHolder extends ViewFinder {

    RelativeLayout iconLayout = (RelativeLayout) this.findView(R.id.icon_layout);

    /**
     * Field initializers run after the superclass constructor, so findView already has the
     * activity; iconView must stay below iconLayout, which it wraps.
     */
    AvatarViewHolder iconView = new AvatarViewHolder(this.iconLayout);

    RelativeLayout[] keyLayouts = new RelativeLayout[13];

    EditText[] valueEdits;

    final PersonalInfor_Edit_New2 owner;

    public PersonalInfor2FieldsHolder(PersonalInfor_Edit_New2 paramPersonalInfor_Edit_New2,
                                      Activity paramActivity) {
        super(paramActivity);
        this.owner = paramPersonalInfor_Edit_New2;

        // Each id array must stay exactly 13 long, matching the arrays it fills by index.
        int[] keyIdArray = new int[]{R.id.kv1, R.id.kv2, R.id.kv3, R.id.kv4, R.id.kv5, R.id.kv6, R.id.kv7, R.id.kv8, R.id.kv9, R.id.kv10, R.id.kv11, R.id.kv12, R.id.kv13};

        for (int i = 0; i < this.keyLayouts.length; i++) {
            keyLayouts[i] = (RelativeLayout) this.findView(keyIdArray[i]);
        }
        this.valueEdits = new EditText[13];
        int[] valueIdArray = new int[]{R.id.value1, R.id.value2, R.id.value3, R.id.value4, R.id.value5, R.id.value6, R.id.value7, R.id.value8, R.id.value9, R.id.value10, R.id.value11, R.id.value12, R.id.value13};

        for (int j = 0; j < this.valueEdits.length; j++) {
            this.valueEdits[j] = ((EditText) this.findView(valueIdArray[j]));
            this.valueEdits[j].setTag(Integer.valueOf(j));
        }
        int[] arrayOfInt2 = new int[]{1, 2, 4, 6, 8};
        for (int k = 0; k < arrayOfInt2.length; k++)
            this.valueEdits[arrayOfInt2[k]].setFocusable(false);
    }
}
