/*
 * In-app browser screen. It reads an optional Attachment extra named "Recommend" and shows that
 * attachment's file name as the title. It configures a WebView with JavaScript, zoom and its own
 * client, chrome and download listeners, then loads homeUrl.
 */
package cn.beldano.um2.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.Attachment;

public class UMWebBowser extends BaseActivity{
	
	
	//UI
	TextView backButton;
	WebView webView;
	TextView titleText;
	ProgressBar progressBar;
	
	//Data
	Attachment recommend;
	String url;
	// The system property um.web (a page address) puts another home page in place of this one.
	private String homeUrl = System.getProperty("um.web", "http://m.hao123.com");
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webrowser);
		
		backButton = (TextView)findViewById(R.id.back);
		titleText = (TextView)findViewById(R.id.title);
		webView = (WebView)findViewById(R.id.webrowser_webview);
		progressBar = (ProgressBar)findViewById(R.id.open_progress);
		
		recommend = (Attachment)this.getIntent().getSerializableExtra("Recommend");
		if(recommend != null) url = recommend.getFileName();
		// Falls back to "umcall" when there is no extra or the attachment's file name is null.
		if(url == null) url = "umcall";
		titleText.setText(url);
		
		backButton.setOnClickListener(new BrowserBackClickListener(this));
		
		// The settings are applied before loadUrl, so the first page already runs with JavaScript
		// and zoom enabled.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		// With a WebViewClient installed, BrowserWebViewClient decides page navigation instead of
		// it being handed to the system.
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		webView.setDownloadListener(new BrowserDownloadListener(this));
		
		webView.loadUrl(homeUrl);
	}
	
	
	
	/**
	 * These three lifecycle overrides only delegate to the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
