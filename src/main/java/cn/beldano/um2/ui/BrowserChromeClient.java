/*
 * Drives the browser screen's progress bar from WebView load progress, showing it while a page
 * loads and hiding it once loading completes.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 
 * 〈一句话功能简述〉浏览器的进度条处理类
 * 
 */
final class BrowserChromeClient extends WebChromeClient
{
	final UMWebBowser bowser;

    BrowserChromeClient(UMWebBowser paramUMWebBowser)
    {
        this.bowser = paramUMWebBowser;
    }

    @Override
    public final void onProgressChanged(WebView paramWebView, int paramInt)
    {
        bowser.progressBar.setProgress(paramInt);
        bowser.progressBar.getVisibility();
        // At 100 the bar is reset to 0 and hidden; the reset makes the next check fail, so a
        // finished page does not show the bar again.
        if (bowser.progressBar.getProgress() == 100)
        {
            bowser.progressBar.setProgress(0);
            bowser.progressBar.setVisibility(View.GONE);
        }
        // Only values 1 to 99 show a hidden bar; e.g. 40 makes it visible, while 0 leaves it as it
        // is.
        if ((bowser.progressBar.getVisibility() != View.VISIBLE) && (bowser.progressBar.getProgress() > 0) && (bowser.progressBar.getProgress() < 100))
            bowser.progressBar.setVisibility(View.VISIBLE);
    }
}
