/*
 * Inserts the tapped expression at the message field's cursor, then hides the expression grid and
 * either restores or hides the soft keyboard.
 */
package cn.beldano.um2.ui;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class CreateMessageExpressionItemClickListener implements AdapterView.OnItemClickListener { 
	final CreateMessageActivity activity; 
	
	CreateMessageExpressionItemClickListener(CreateMessageActivity activity) { 
		this.activity = activity; 
	} 
	
	@Override 
	public final void onItemClick(AdapterView parent, View v, int position, long id) { 
		// Position indexes the app's expression list; each entry is a map whose expressionCode
		// value is converted to display text before insertion.
		HashMap item = (HashMap) activity.app.expressionList.get(position); 
		int index = activity.messageEdit.getSelectionStart(); 
		CharSequence content = activity.app.convertExpressions((String) item.get("expressionCode")); 
		Editable etext = activity.messageEdit.getText(); 
		// Inserting at the selection start keeps the text on both sides of the cursor.
		etext.insert(index, content); 
		activity.expressionGrid.setVisibility(View.GONE); 
		activity.expressionVisible = false; 
		
		// expressionOpen decides what follows a pick: true shows the keyboard again for the
		// focused view, false hides it.
		if (activity.expressionOpen) { 
			activity.inputMethodManager.showSoftInput(activity.getCurrentFocus(), 0); 
		} else { 
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0); 
		} 
	} 
}
