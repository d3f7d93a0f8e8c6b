/*
 * Dialog key listener that consumes the Back key, so Back is swallowed, and lets every other key
 * fall through to the dialog's default handling.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class AboutKeyListener implements DialogInterface.OnKeyListener { 
	final AboutActivity activity; 
	
	AboutKeyListener(AboutActivity activity) { 
		this.activity = activity; 
	} 
	
	@Override
	public final boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) { 
		return arg1==KeyEvent.KEYCODE_BACK; 
	} 
}
