/*
 * Item click listener for the expression grid. It inserts the converted form of the chosen
 * expression's code at the input field's cursor, then hides the grid.
 */
package cn.beldano.um2.ui.enterprise;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ExpressionItemClickListener implements
		 AdapterView.OnItemClickListener {
   final NoticeInputPanel panel;

   ExpressionItemClickListener(NoticeInputPanel panel) {
      this.panel = panel;
   }

   public final void onItemClick(AdapterView<?> parent,
    View view, int position, long id) {
      @SuppressWarnings("unchecked")
		HashMap<String, Object> map = ((HashMap<String, Object>) panel.notice.app.expressionList.get(position));
      // Inserting at the selection start keeps any text after the cursor in place.
      int i = this.panel.inputText.getSelectionStart();
      Editable editable = this.panel.inputText.getText();
      // The map at the clicked position supplies the expressionCode entry, which the app turns
      // into the text that is inserted.
      editable.insert(i, panel.notice.app.convertExpressions((String) map.get("expressionCode")));
      this.panel.expressionGrid.setVisibility(View.GONE);
      this.panel.notice.views.expressionOpen = false;
   }
}
