/*
 * Takes the expression map at the clicked position in the app's expressionList, converts its
 * expressionCode with convertExpressions, and inserts the result into messageInput. It then hides
 * the grid.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Puts the chosen expression's text at the cursor and then restores the keyboard state kept in
 * sending.
 */
final class ExpressionItemClickListener implements AdapterView.OnItemClickListener {
	final Circle_Chat chat;

	ExpressionItemClickListener(Circle_Chat chat) {
		this.chat = chat;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		HashMap item = (HashMap) this.chat.app.expressionList.get(position);
		String code = (String) item.get("expressionCode");
		// getSelectionStart is the cursor position, or the start of a selection. Any selected text
		// is kept and the expression goes in front of it.
		int index = this.chat.messageInput.getSelectionStart();
		this.chat.messageInput.getText().insert(index, this.chat.app.convertExpressions(code));
		this.chat.expressionGrid.setVisibility(View.GONE);
		this.chat.expressionShown = false;
		// sending is true after the input was tapped, and false after a send or after opening the
		// grid. So the keyboard returns only if it was in use before.
		if (this.chat.sending) {
			this.chat.inputMethodManager.showSoftInput(this.chat
					.getCurrentFocus(), 0);
		} else {
			this.chat.inputMethodManager
					.hideSoftInputFromWindow(this.chat.messageInput.getWindowToken(), 0);
		}
	}
}
