/*
 * Base activity that gives subclasses a window without a title bar, the input method manager and
 * small helpers for views, text fields, the soft keyboard and a three-button dialog. Back presses
 * and touches the activity receives hide the keyboard for the focused view.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.beldano.um2.data.MyApp;

public class BaseActivity extends Activity {
	public Context context = this;
	/**
	 * Set from MyApp.instance when the activity is constructed, then replaced in onCreate by
	 * getApplication().
	 */
	public MyApp app = MyApp.instance;
	public InputMethodManager inputMethod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate but still has to come before setContentView, so subclasses
		// should call layout only after this onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		app = (MyApp) getApplication();
	}

	public void layout(View view) {
		setContentView(view);
	}

	public static View findView(View root, int id) {
		return root.findViewById(id);
	}

	public final View getView(int id) {
		return this.findViewById(id);
	}

	/**
	 * Returns an empty string for a null widget, so callers never get null.
	 */
	public static String getText(EditText widget) {
		if (widget != null)
			return widget.getText().toString();
		return "";
	}

	public static void setText2(EditText widget, String text) {
		if(widget != null)
			widget.setText(text);
	}

	public static void setPasswordVisible(EditText et, boolean visible) {
		et.setInputType(visible ?  (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
	}

	public static void setBackground(View v, int resID) {
		v.setBackgroundResource(resID);
	}

	/**
	 * Keeps the text after the last dot, for example "cn.beldano.um2.ui.BaseActivity" becomes
	 * "BaseActivity"; a name with no dot gives index 0 and is returned whole.
	 */
	public final String getSimpleClassName() {
		String cn = this.getClass().getName();
		int index = cn.lastIndexOf(".");
		int length = cn.length();
		if(index+1 < length)
			cn = cn.substring(index+1, length);
		return cn;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the back action has been handled; getCurrentFocus may return null, and that
		// case is absorbed by the try in toggleKeyboard.
		toggleKeyboard(getCurrentFocus(), false);
	}
	
	/**
	 * Shows or hides the soft keyboard for the given view.
	 */
	public final void toggleKeyboard(View v, boolean show){
		// Any exception is swallowed, so a null view (nothing focused) or a missing input method
		// manager leaves the keyboard as it is.
		try{
		if(show){
			inputMethod.showSoftInput(v, 0); 
			inputMethod.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY); 
		}else{
			inputMethod.hideSoftInputFromWindow(v.getWindowToken(),0); 
		}
		}catch(Exception e){}
	}
	
	public void show(View view){
		view.setVisibility(View.VISIBLE);
	}
	
	public void hide(View view){
		view.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Called only for touches that no child view consumed, so tapping empty space hides the
		// keyboard.
		toggleKeyboard(getCurrentFocus(), false);
		return super.onTouchEvent(event);
	}
	

	/**
	 * Shows a dialog with positive, neutral and negative buttons; the negative button only closes it.
	 */
	public void showConfirmDialog(String title, String message, String positive, String neutral, String negative, DialogInterface.OnClickListener positiveLis, DialogInterface.OnClickListener neutralLis) {
		// The negative button has a null listener, so it only closes the dialog; the dialog is
		// built on context, which is this activity.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(positive, positiveLis).setNeutralButton(neutral, neutralLis).setNegativeButton(negative, null).show();
	}
	
}
