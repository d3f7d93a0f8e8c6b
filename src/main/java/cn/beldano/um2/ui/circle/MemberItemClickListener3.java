/*
 * Opens the edit dialog when a member row is tapped. The dialog is prefilled with the member's
 * code, url and suffix as name, phone and content, and saving goes through MemberEditCallback2.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.MemberFooterView;

final class MemberItemClickListener3 implements AdapterView.OnItemClickListener {
   final Circle_AdminMember member;

   MemberItemClickListener3(Circle_AdminMember member) {
      this.member = member;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
      InfoBean info = (InfoBean)this.member.memberAdapter.members.get(position);
      ContactInput input = new ContactInput();
      input.setName(info.getCode());
      input.setPhone(info.getUrl());
      input.setContent(info.getSuffix());
      // Logs the name and phone being edited to standard output.
      System.out.println("edit name:" + info.getCode() + " phone:" + info.getUrl());
      // Mode 2 is the value used for editing, while the add and recommend dialogs use mode 1. The
      // new dialog replaces actionDialog.
      this.member.actionDialog = new MemberFooterView(this.member.context, 2);
      this.member.actionDialog.setContactInput(input);
      MemberEditCallback2 callback = new MemberEditCallback2(this, info);
      this.member.actionDialog.setCallback(callback);
      this.member.actionDialog.show();
   }
}
