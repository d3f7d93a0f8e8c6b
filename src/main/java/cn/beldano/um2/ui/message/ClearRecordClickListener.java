/*
 * Handles a tap on the clear-records control of a Message_Request screen. It opens a dialog that
 * names the current title-bar text and asks whether to delete all its records, and confirming
 * passes control to ClearRecordConfirmListener.
 */
package cn.beldano.um2.ui.message;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.R;

final class ClearRecordClickListener implements View.OnClickListener {
   final Message_Request owner;


   ClearRecordClickListener(Message_Request owner) {
      super();
      this.owner = owner;
   }


   @Override
   public final void onClick(View view) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.owner);
      builder.setTitle(R.string.prompt);
      builder.setMessage("确定删除“" + this.owner.titleBar.titleView.getText() + "”全部记录");
      builder.setPositiveButton(R.string.confirm, new ClearRecordConfirmListener(this));
      builder.setNegativeButton(R.string.cancel, null);
      builder.show();
   }
}
