package cn.beldano.um2.ui.circle;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;

/**
 * 成员列表长按 — 弹出成员操作菜单（删除成员/编辑成员）
 */
final class MemberLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final Circle_MemberBoard board;

	MemberLongClickListener(Circle_MemberBoard board) {
		this.board = board;
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterview, View view,
			int i, long l) {
		String s[] = { "删除成员", "编辑成员" };
		// Only display mode 1 gets the menu; the edit and delete modes fall through with no dialog at all.
		switch (board.adapter.getDisplayMode()) {
		case 1:
			(new android.app.AlertDialog.Builder(board))
					.setTitle(R.string.prompt)
					.setItems(s, new MemberMenuListener(this, i, i))
					.setPositiveButton(R.string.cancel, null)
					.show();
			// Returning false leaves the long press unconsumed, so the list may still fire its
			// ordinary item click afterwards.
			return false;
		}
		return false;
	}
}
