/*
 * Shows the app's about screen. onCreate inflates the layout and fills in the app version and an
 * underlined site link. It also wires separate click listeners for the link, the user guide, the
 * user agreement, the update check and the title bar's back button. showUpdateResult reads the
 * shared MyApp update fields (updateCode, updateTitle, updateText, appVersion) and turns them into
 * a toast, a new request or a dialog. onResume publishes this activity as MyApp.currentActivity.
 * Both onResume and onPause forward to com.c.a.a_2 only while analyticsMode is 0.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.TitleBar;

public class AboutActivity extends Activity{
	Context context;
	MyApp  myApp;
	TitleBar titleBar;
	TextView urlView;

	/**
	 * 根据检查更新的结果给出提示
	 */
	static void showUpdateResult(AboutActivity activity) {
		// updateCode -1 starts a new update check, 0 toasts that no update is needed, 1 offers a
		// suggested update and 2 a forced one; any other value does nothing.
		Log.v("mylog", "othersAct update " + activity.myApp.updateCode);
		switch (activity.myApp.updateCode) {
		case -1:
			activity.myApp.updateInfo.sendUpdateRequest();
			break;
		case 0:
			ToastUtil.showShortToast(activity.context, activity.getString(R.string.no_need_update) + activity.myApp.appVersion);
			break;
		case 1:
		case 2:
		{
			// One dialog serves both update kinds. The inner switch sets only the title and
			// buttons, and the message and show() below are shared.
			AlertDialog dialog = new AlertDialog.Builder(activity.context).create();
			switch (activity.myApp.updateCode) {
			case 1:
				//建议更新
				dialog.setTitle(R.string.suggest_update_dialog_title);
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.update_now), new OpenWebsiteListener(activity));
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.it_later), new NoOpDialogListener2(activity));
				break;
			case 2:
				//强制更新
				dialog.setTitle(R.string.force_update_dialog_title);
				// The forced case gets only a positive button, with no negative one, and also
				// registers a key listener. The suggested case has both buttons and no key
				// listener.
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.confirm), new AboutWebsiteListener(activity));
				dialog.setOnKeyListener(new AboutKeyListener(activity));
				break;
			default:break;
			}
			// The message joins the version title and the change notes with a newline. Null fields
			// would show as the text "null".
			dialog.setMessage(activity.getString(R.string.version_code_colon) + activity.myApp.updateTitle + "\n"
					+ activity.getString(R.string.new_version_changed_colon) + activity.myApp.updateText);
			dialog.show();
			break;
		}
		default:break;
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This cast requires the manifest's application class to be MyApp, or onCreate throws
		// ClassCastException.
		myApp=((MyApp)getApplication());
        // requestWindowFeature must run before setContentView; after content is set, Android
        // throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_new);
        context=this;
        
        titleBar=new TitleBar(this);
        titleBar.setTitleText(getString(R.string.about_umcall));
		TextView versionTextView = (TextView) findViewById(R.id.versionTextView_about);
		TextView userAgreementTextView = (TextView) findViewById(R.id.userAgreementTextView_about);
		TextView updateCheckTextView = (TextView) findViewById(R.id.updateCheckTextView_about);
		TextView userguideTextView = (TextView) findViewById(R.id.userguideTextView_about);
		urlView = (TextView) findViewById(R.id.umcall_url_text);
		// Html.fromHtml wraps the URL string in a u tag, so it displays underlined like a link.
		urlView.setText(Html.fromHtml("<u>"+getString(R.string.umcall_url)+"</u>"));
		urlView.setOnClickListener(new AboutUrlClickListener(this));
		versionTextView.setText(myApp.appVersion);
		userguideTextView.setOnClickListener(new GuideClickListener(this));
		userAgreementTextView.setOnClickListener(new AgreementClickListener(this));
		AboutBackClickListener lis=new AboutBackClickListener(this);
		updateCheckTextView.setOnClickListener(new AboutClickListener(this));
		// Only the title bar's left button gets the back listener created above.
		titleBar.leftButton.setOnClickListener(lis);
	}
	
@Override
protected void onPause() {
	super.onPause();
	// Analytics hooks run only when analyticsMode is 0. Any other value skips both the onPause and
	// onResume calls.
	if(myApp.analyticsMode==0){
		com.c.a.a_2.a(this);
	}
}

@Override
protected void onResume() {
	// currentActivity is static and shared across screens. Setting it on every resume keeps it
	// pointing at the visible activity.
	MyApp.currentActivity=this;
	super.onResume();
	if(myApp.analyticsMode==0){
		com.c.a.a_2.b(this);
	}
}
	

}
