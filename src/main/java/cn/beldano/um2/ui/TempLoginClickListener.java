/*
 * Validates the temporary login form by trimming both fields and showing the wrong-number prompt
 * when the number is empty.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

final class TempLoginClickListener implements View.OnClickListener {
    final TempLoginActivity activity;

    TempLoginClickListener(TempLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String name = activity.nameEdit.getText().toString().trim();
        String number = activity.numberEdit.getText().toString().trim();
        // Because the text is trimmed first, a number made only of spaces counts as empty.
        if (number.equals("")) {
            ToastUtil.showShortToast(activity, activity.getString(R.string.number_wrong_prompt));
        }
    }
}
