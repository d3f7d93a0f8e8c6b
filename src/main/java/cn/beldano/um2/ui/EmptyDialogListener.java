/*
 * Does nothing on a dialog button click, so the button only performs the dialog's own default
 * handling.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

/**
 * 
 * 〈一句话功能简述〉空的对话框按键事件
 * 
 */
final class EmptyDialogListener implements DialogInterface.OnClickListener
{
	final ActivateMainActivity activity;

    EmptyDialogListener(ActivateMainActivity paramActivateMainActivity)
    {
        this.activity = paramActivateMainActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
