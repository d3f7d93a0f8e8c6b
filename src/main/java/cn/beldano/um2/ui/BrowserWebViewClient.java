/*
 * Keeps link navigation inside the browser screen's WebView and ties the shared progress bar to
 * page loads, while logging load errors.
 */
package cn.beldano.um2.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.beldano.um2.toolKits.Logger;

/**
 * 
 * 〈一句话功能简述〉浏览器WebView用户接口相关回调处理
 * 
 */
final class BrowserWebViewClient extends WebViewClient
{
	final UMWebBowser bowser;

	BrowserWebViewClient(UMWebBowser bowser)
    {
        this.bowser = bowser;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
    {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * Hides the bar when a page finishes, alongside the chrome client's own hiding when progress
     * reaches 100.
     */
    @Override
    public final void onPageFinished(WebView view, String url)
    {
    	bowser.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Errors are only logged; no error page or message is shown to the user.
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        Logger.infoTagged("browser", "onReceivedError");
    }

    /**
     * Returning true tells the WebView the URL was handled here; loading it into the same view
     * keeps navigation in the app, and the bar is shown first so progress is visible from the
     * start.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
    	bowser.progressBar.setVisibility(View.VISIBLE);
        view.loadUrl(url);
        Logger.infoTagged("browser", "setWebViewClient");
        return true;
    }
}
