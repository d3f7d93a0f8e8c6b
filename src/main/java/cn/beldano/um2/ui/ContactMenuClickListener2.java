/*
 * Acts on the chosen long-press menu item. Edit opens EditInternetContact with the contact's
 * fields. Delete asks for confirmation first, and DeleteConfirmListener sends the server request
 * only if the user confirms.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cn.beldano.um2.R;
import cn.beldano.um2.data.KeyValueEntry;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class ContactMenuClickListener2 implements DialogInterface.OnClickListener {
  ContactMenuClickListener2(ContactItemLongClickListener3 parent,
      KeyValueEntry contact) {
    this.parent = parent;
    this.contact = contact;
  }

  @Override
public void onClick(DialogInterface dialog, int which) {
    switch (which) {
    case 0: //编辑
        // Uses the same extras as a plain item tap; the listener keyed repairContactToServer is
        // dropped after the editor starts.
        Intent intent = new Intent(parent.activity.context,EditInternetContact.class);
        intent.putExtra("name", contact.getKey());
        intent.putExtra("num", contact.getValue());
        intent.putExtra("groupname", contact.getDescription());
        parent.activity.context.startActivity(intent);
        parent.activity.app.repairContact.listeners.remove("repairContactToServer");
      break;
    case 1:  // 删除
      // An empty network type string means there is no connection, so delete is refused with a
      // toast instead of asking.
      if (SmsUtils.getNetworkType(parent.activity.context).equals("")) { // no network available
          ToastUtil.showShortToast(parent.activity.context, parent.activity.context.getString(R.string.no_network_prompt));
      } else { 
          AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity.context);
          System.out.println("user.getTel():" + contact.getValue());
          builder.setTitle(R.string.prompt);
          builder.setMessage("你确定要删除服务器端的" + contact.getKey() + "吗?");
          // Only the confirm button triggers the server request, and the contact is passed along
          // so that request uses its value.
          builder.setPositiveButton(R.string.confirm, new DeleteConfirmListener(this, contact));
          builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
          builder.show();
          }
      break;
    default:
      break;
    }
  }

  /**
   * Package-visible so the dialog listeners can reach the activity through parent.activity.
   */
  final ContactItemLongClickListener3 parent;
  private final KeyValueEntry contact;
}
