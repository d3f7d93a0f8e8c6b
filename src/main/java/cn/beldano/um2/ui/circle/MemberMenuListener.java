/*
 * Handles the choice made in the member long-press menu. Item 0 asks for confirmation and then
 * deletes a member, and item 1 opens an edit dialog filled in with that member's details. Members
 * are read from the board adapter by the stored indices and passed on to
 * MemberDeleteConfirmListener or MemberEditDialogCallback.
 */
package cn.beldano.um2.ui.circle;

import android.content.DialogInterface;

import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.MemberFooterView;

/**
 * 成员操作菜单选择：删除成员 / 编辑成员
 * @param position  删除成员时使用的 adapter 数据索引
 * @param itemIndex 编辑成员时使用的 adapter 数据索引
 */
final class MemberMenuListener implements DialogInterface.OnClickListener {
	final MemberLongClickListener owner;
	private final int position;
	private final int itemIndex;

	MemberMenuListener(MemberLongClickListener owner, int position, int itemIndex) {
		this.owner = owner;
		this.position = position;
		this.itemIndex = itemIndex;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			InfoBean member = (InfoBean) owner.board.adapter.items.get(position);
			// A member whose getIndex() is 1 is refused with the admin message, and no
			// confirmation dialog appears.
			if (member.getIndex() == 1) {
				ToastUtil
						.showShortToast(owner.board.context,
								"管理员不能被删除！");
			} else {
				// A missing code shows as an empty name in the confirmation prompt.
				String s5 = member != null && member.getCode() != null ? member.getCode() : "";
				(new android.app.AlertDialog.Builder(owner.board.context))
						.setTitle("确认")
						.setMessage((new StringBuilder(
								"确定要删除“").append(s5).append(
								"”吗？")).toString())
						.setPositiveButton(
								"是",
								new MemberDeleteConfirmListener(this, member))
						.setNegativeButton("否", null).show();
			}
			break;
		case 1:
			InfoBean member1 = (InfoBean) owner.board.adapter.items.get(itemIndex);
			ContactInput contact = new ContactInput();
			// The edit form takes getCode as the name and getUrl as the phone.
			contact.setName(member1.getCode());
			contact.setPhone(member1.getUrl());
			// A mode-2 footer view is filled in through setContactInput before it is shown, while
			// adding uses mode 1 without any data.
			owner.board.footerView = new MemberFooterView(owner.board.context, 2);
			owner.board.footerView.setContactInput(contact);
			MemberEditDialogCallback callback = new MemberEditDialogCallback(
					this, member1);
			owner.board.footerView.setCallback(callback);
			owner.board.footerView.show();
			break;
		}
	}
}
