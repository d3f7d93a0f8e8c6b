/*
 * Click handler for the more button that hides the keyboard and toggles the expression grid.
 * Closing only hides the grid. Opening loads the app's expression table on first use, binds it to
 * a 5-column grid through a SimpleAdapter and attaches the item listener. The panel's
 * expressionOpen flag is flipped at the end in both branches, so it tracks whether the grid is
 * showing.
 */
package cn.beldano.um2.ui.enterprise;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SimpleAdapter;

import cn.beldano.um2.R;

final class ExpressionToggleListener implements View.OnClickListener {
   final NoticeInputPanel panel;
   ExpressionToggleListener(NoticeInputPanel panel){
   this.panel = panel;
   }

   @Override
   public final void onClick(View v) {
      panel.notice.toggleKeyboard(v, false);
      if (panel.expressionOpen) {
         panel.expressionGrid.setVisibility(View.GONE);
      } else {
         panel.expressionGrid.setSelector(new ColorDrawable(Color.parseColor("#dee3e8")));
         // The table is loaded lazily and only once; the adapter below needs this list to be
         // non-null.
         if (panel.notice.app.expressionList == null) {
            panel.notice.app.loadExpressionTable();
         }
         panel.expressionGrid.setBackgroundColor(0xFFFFFFFF);
         panel.expressionGrid.setNumColumns(5);
         // Each map's expressionImage and expressionDescription entries fill the image view and
         // text view of one expressionitem layout.
         SimpleAdapter simpleAdapter = new SimpleAdapter(
          panel.notice.context, panel.notice.app.expressionList, R.layout.expressionitem, new String[] { "expressionImage", "expressionDescription" }, new int[] { R.id.expressionIV_expressionItem,
            R.id.expressionItem_description });
         panel.expressionGrid.setAdapter(simpleAdapter);
         panel.expressionGrid.setOnItemClickListener(new ExpressionItemClickListener(panel));
         panel.expressionGrid.setVisibility(View.VISIBLE);
      }
      panel.expressionOpen = (!panel.expressionOpen);
   }
}
