/*
 * Asks the user to confirm clearing a circle's chat history. The prompt quotes the board's name
 * text followed by circleWord. Confirm hands this listener to ClearHistoryConfirmListener, which
 * reaches the board through it.
 */
package cn.beldano.um2.ui.circle;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.R;

final class BoardClearHistoryClickListener implements View.OnClickListener {
	final Circle_Board_New board;

	BoardClearHistoryClickListener(Circle_Board_New board) {
		this.board = board;
	}

	public final void onClick(View paramView) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.board.context);
		builder.setTitle(R.string.prompt);
		// The name is read from the on-screen text view at click time, so the prompt matches what
		// the board currently shows.
		builder.setMessage((new StringBuilder("你确定要删除“"))
				.append(this.board.nameText.getText()).append("”").append(this.board.circleWord)
				.append("的所有聊天记录吗?").toString());
		builder.setPositiveButton(R.string.confirm, new ClearHistoryConfirmListener(this));
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}
}
