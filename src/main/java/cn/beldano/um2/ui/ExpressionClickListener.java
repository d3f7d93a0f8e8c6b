/*
 * Inserts the tapped expression into the message edit box at the cursor: the code comes from the
 * application's expressionList entry at the tapped position and is converted by convertExpressions
 * before insertion. The expression grid is then hidden, and gestureFlag decides whether the soft
 * keyboard is shown again or hidden.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Expression font selection
 */
final class ExpressionClickListener implements AdapterView.OnItemClickListener {
	
	private final MessageDetailActivity activity;

	ExpressionClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		HashMap<String, String> map = (HashMap<String, String>) activity.app.expressionList.get(position);
		String str = map.get("expressionCode");
		int i = activity.smsEdit.getSelectionStart();
		activity.smsEdit.getText().insert(
				i,
				activity.app
						.convertExpressions(str));
		activity.expressionGridView.setVisibility(View.GONE);
		activity.isShowLongClickMoreDialog = false;
		if (activity.gestureFlag) {
			activity.imm.showSoftInput(
					activity.getCurrentFocus(), 0);
		} else {
			activity.imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
		}
	}
}
