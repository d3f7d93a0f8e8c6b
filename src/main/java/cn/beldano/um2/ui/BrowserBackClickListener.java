/*
 * Sends a click on the browser screen's back control to the activity's onBackPressed, the same
 * path as the hardware back key.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 
 * 〈一句话功能简述〉浏览器返回点击按键事件
 * 
 */
final class BrowserBackClickListener implements View.OnClickListener
{
	final UMWebBowser bowser;

	BrowserBackClickListener(UMWebBowser paramUMWebBowser)
    {
        this.bowser = paramUMWebBowser;
    }

    @Override
    public final void onClick(View paramView)
    {
    	bowser.onBackPressed();
    }
}
