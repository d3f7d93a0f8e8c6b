/*
 * Follows the same steps as the grid listener. The emoji from the tapped list position is inserted
 * at the cursor, the panel is hidden and isQuerying is cleared. pendingSend then picks whether the
 * soft keyboard is shown or hidden.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class EmojiListItemClickListener implements AdapterView.OnItemClickListener {
	final CreateMessageActivity_New1 activity;

	EmojiListItemClickListener(CreateMessageActivity_New1 activity) {
		this.activity = activity;
	}

    @Override
    public final void onItemClick(AdapterView<?> parent,
                                  View view, int position, long id) {
        HashMap<String, Object> map = (HashMap<String, Object>) activity.app.expressionList.get(position);    //当前点击项
        // The cursor offset is read before inserting: with the cursor at 3, the emoji text starts
        // at offset 3.
        int index = activity.panel.messageEdit.getSelectionStart();  //当前光标位置
        // 将表情插入到当前光标位置
        activity.panel.messageEdit.getText().insert(index, activity.app.convertExpressions((String) map
                .get("expressionCode")));
        activity.panel.expressionGrid.setVisibility(View.GONE);                    //隐藏表情面板
        activity.isQuerying = false;                                               //标记表情面板已隐藏
        if (activity.pendingSend) activity.inputMethodManager.showSoftInput(activity.getCurrentFocus(), 0);
        else activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
}
