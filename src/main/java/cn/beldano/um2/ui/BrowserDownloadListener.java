/*
 * Passes UMWebBowser's WebView download requests to the system by URL alone and ignores the other
 * arguments.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 
 * 〈一句话功能简述〉浏览器下载文件时交给系统处理
 * 
 */
final class BrowserDownloadListener implements DownloadListener
{
	final UMWebBowser bowser;

	BrowserDownloadListener(UMWebBowser paramUMWebBowser)
    {
        this.bowser = paramUMWebBowser;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        // If no app handles ACTION_VIEW for the URL, startActivity throws
        // ActivityNotFoundException.
        bowser.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
