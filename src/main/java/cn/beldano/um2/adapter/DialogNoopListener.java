/*
 * Dialog button listener whose click does nothing; it only holds the DeleteContactClickListener
 * passed in.
 */
package cn.beldano.um2.adapter;

import android.content.DialogInterface;

final class DialogNoopListener implements DialogInterface.OnClickListener
{
    final DeleteContactClickListener activity;
    DialogNoopListener(DeleteContactClickListener activity){
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which){
    }
}
