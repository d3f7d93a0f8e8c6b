/*
 * Asks the older settings screen to show its managed dialog with id 2; the activity's
 * onCreateDialog builds it on first use.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 
 * 〈一句话功能简述〉显示编号为2的对话框
 * 
 */
final class ShowDialogTwoClickListener implements View.OnClickListener
{
	final UMSystemSetting setting;

	ShowDialogTwoClickListener(UMSystemSetting paramSystemSetting)
    {
        this.setting = paramSystemSetting;
    }

    @Override
    public final void onClick(View paramView)
    {
    	setting.showDialog(2);
    }
}
