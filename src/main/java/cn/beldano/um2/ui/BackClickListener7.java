/*
 * Sends a click on the newer settings screen's back control to the activity's own onBackPressed,
 * so it behaves like the hardware back key.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 
 * 〈一句话功能简述〉设置界面的返回点击事件
 * 
 */
final class BackClickListener7 implements View.OnClickListener
{
	final UMSystemSetting_New newSetting;

    BackClickListener7(UMSystemSetting_New paramSystemSetting_New)
    {
        this.newSetting = paramSystemSetting_New;
    }

	@Override
    public final void onClick(View paramView)
    {
    	newSetting.onBackPressed();
    }
}
