package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.Logger;

final class AboutUrlClickListener implements View.OnClickListener
{
	final AboutActivity activity;
	
	AboutUrlClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		String urlStr = "http://" + activity.getString(R.string.umcall_url);
		Logger.debug("urlStr:" + urlStr);
		Uri uri = Uri.parse(urlStr);
		Intent webViewIntent = new Intent(Intent.ACTION_VIEW, uri);
		activity.context.startActivity(webViewIntent);
	}
}
