/*
 * Inserts the tapped emoji into the message box at the cursor. The expressionCode of the item at
 * that position in the app's expression list is converted by the app before insertion. The
 * listener then hides the grid and clears isQuerying, so the close button will show the panel
 * again.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class EmojiGridItemClickListener implements AdapterView.OnItemClickListener {
	final CreateMessageActivity_New1 activity;

	EmojiGridItemClickListener(CreateMessageActivity_New1 activity) {
		this.activity = activity;
	}

    @Override
    public final void onItemClick(AdapterView<?> parent,
                                  View view, int position, long id) {
        HashMap<String, Object> map = (HashMap<String, Object>) activity.app.expressionList.get(position);    //当前点击项
        // getSelectionStart gives the cursor offset: in "hello world" with the cursor after
        // "hello", the emoji lands at offset 5.
        int index = activity.panel.messageEdit.getSelectionStart();  //当前光标位置
        // 将表情插入到当前光标位置
        activity.panel.messageEdit.getText().insert(index, activity.app.convertExpressions((String) map
                .get("expressionCode")));
        activity.panel.expressionGrid.setVisibility(View.GONE);                    //隐藏表情面板
        activity.isQuerying = false;                                               //标记表情面板已隐藏
        // pendingSend decides whether the keyboard comes back or stays hidden.
        if (activity.pendingSend) activity.inputMethodManager.showSoftInput(activity.getCurrentFocus(), 0);
        else activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
}
