/*
 * Finds the notice screen's input views and wires their listeners. Touching the text field opens
 * the keyboard and closes the expression grid, and the more button toggles that grid. The input
 * bar is shown only when the notice activity's isBar flag is set.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.ViewFinder;

final class NoticeInputPanel extends ViewFinder {
   final EnterpriseNotice notice;
   EditText inputText;
   LinearLayout inputBar;
   GridView expressionGrid;
   /**
    * Shared flag that both NoticeInputTouchListener and ExpressionToggleListener update to match
    * whether the expression grid is visible.
    */
   public boolean expressionOpen = false;
   Button sendButton;
   ImageButton moreButton;
   ListView logList;

   public NoticeInputPanel(EnterpriseNotice notice,Activity activity){
      super(activity);
      this.notice = notice;
      sendButton = (Button) this.findChild(R.id.notice_send);
      this.logList = (ListView)this.findChild(R.id.loglist);
      inputBar = (LinearLayout) this.findChild(R.id.notice_bar);
      this.moreButton = (ImageButton) this.findChild(R.id.notice_more);
      this.inputText = (EditText) this.findChild(R.id.notice_inputtext);
      inputText.setOnTouchListener(new NoticeInputTouchListener(this));
      expressionGrid = (GridView) this.findChild(R.id.notice_expression);
      this.moreButton.setOnClickListener(new ExpressionToggleListener(this));
      // The bar's visibility is decided once, at construction, so a later change to isBar does not
      // move the bar.
      if(notice.isBar){
         inputBar.setVisibility(View.VISIBLE);
      }else{
         inputBar.setVisibility(View.GONE);
      }
   }
}
