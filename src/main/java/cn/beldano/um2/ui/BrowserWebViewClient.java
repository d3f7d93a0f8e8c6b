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

	BrowserWebViewClient(UMWebBowser paramUMWebBowser)
    {
        this.bowser = paramUMWebBowser;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView paramWebView, String paramString, boolean paramBoolean)
    {
        super.doUpdateVisitedHistory(paramWebView, paramString, paramBoolean);
    }

    @Override
    public final void onPageFinished(WebView paramWebView, String paramString)
    {
    	bowser.progressBar.setVisibility(View.GONE);
        super.onPageFinished(paramWebView, paramString);
    }

    @Override
    public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
    {
        super.onPageStarted(paramWebView, paramString, paramBitmap);
    }

    @Override
    public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
    {
        Logger.infoTagged("browser", "onReceivedError");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
    {
    	// Loads every URL inside this WebView. Returning true tells the WebView the load has been
    	// handled here.
    	bowser.progressBar.setVisibility(View.VISIBLE);
        paramWebView.loadUrl(paramString);
        Logger.infoTagged("browser", "setWebViewClient");
        return true;
    }
}
