/*
 * Answers a long press on a Message_Request list item with a confirm dialog and passes the pressed
 * position on to DeleteConfirmListener, which does the actual delete.
 */
package cn.beldano.um2.ui.message;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;

final class DeleteItemLongClickListener implements AdapterView.OnItemLongClickListener {
   final Message_Request owner;


   DeleteItemLongClickListener(Message_Request owner) {
      super();
      this.owner = owner;
   }


   @Override
   public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.owner);
      builder.setTitle(R.string.prompt);
      builder.setMessage(R.string.delete_message_prompt);
      builder.setPositiveButton(R.string.confirm, new DeleteConfirmListener(this, position));
      builder.setNegativeButton(R.string.cancel, null);
      builder.show();
      // Returning false leaves the long press unconsumed, so the list view may still treat it as a
      // normal click.
      return false;
   }
}
