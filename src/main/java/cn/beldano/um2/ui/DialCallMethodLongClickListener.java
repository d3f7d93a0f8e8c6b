package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * Long press on the call key. With a typed number it offers a choice between free and ordinary
 * call; with none it shows a toast. The order of the labels sets the indexes that
 * DialCallMethodDialogListener acts on.
 */
final class DialCallMethodLongClickListener implements View.OnLongClickListener {
    final Calllog_DialActivity activity;
    String callMethods[];

    DialCallMethodLongClickListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
        callMethods = null;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (Calllog_DialActivity.dialNumber.length() == 0) {
            ToastUtil.showShortToast(activity, activity.getString(R.string.number_is_null_prompt));
        } else {
            // The labels are read from resources on each press; index 0 is the free call and index
            // 1 the ordinary one.
            callMethods = (new String[] {
                activity.getString(R.string.free_phone_call), activity.getString(R.string.ordinary_phone_call)
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.please_choose_call_method));
            // Cancel sits on the positive button, and with a null listener it only closes the
            // dialog.
            builder.setItems(callMethods, new DialCallMethodDialogListener(this)).setPositiveButton(R.string.cancel, null).show();
        }
        // True in both cases, so a long press never also counts as a normal click.
        return true;
    }
}
