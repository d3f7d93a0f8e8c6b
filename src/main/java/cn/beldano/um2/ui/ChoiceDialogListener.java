/*
 * Handles a choice in the speech-mode dialog by setting the flow checkbox: item 0 checks it and
 * item 1 clears it.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

/**
 * 
 * 〈一句话功能简述〉选择语音模式对话框的回调函数
 * 
 */
final class ChoiceDialogListener implements DialogInterface.OnClickListener
{
	final UMSystemSetting_New newSetting;

    ChoiceDialogListener(UMSystemSetting_New paramSystemSetting_New)
    {
        this.newSetting = paramSystemSetting_New;
    }

	@Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        switch (paramInt)
        {
        // Any other index, such as a negative button constant, leaves the box unchanged; the
        // dialog is still dismissed below.
        default:
        	break;
        case 0:
        	newSetting.flowCheck.setChecked(true);
        	break;
        case 1:
        	newSetting.flowCheck.setChecked(false);
        }
        paramDialogInterface.dismiss();
    }
}
