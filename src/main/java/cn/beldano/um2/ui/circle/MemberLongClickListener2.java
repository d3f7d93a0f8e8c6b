/*
 * Shows an edit/delete menu for a long-pressed member, but only when the adapter's view type is 1.
 */
package cn.beldano.um2.ui.circle;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;

final class MemberLongClickListener2 implements AdapterView.OnItemLongClickListener {
   final Circle_AdminMember member;

   MemberLongClickListener2(Circle_AdminMember member) {
      this.member = member;
   }

   @Override
   public final boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
      String[] actions = new String[]{"编辑成员", "删除成员"};
      // After the menu is shown, case 1 falls through to return false, so every long press reports
      // itself as unhandled. Other view types show nothing.
      switch(this.member.memberAdapter.getViewType()) {
      case 1:
         (new AlertDialog.Builder(this.member.context)).setTitle(R.string.prompt).setItems(actions, new MemberActionDialogListener(this, position)).setPositiveButton(R.string.cancel, null).show();
      default:
         return false;
      }
   }
}
