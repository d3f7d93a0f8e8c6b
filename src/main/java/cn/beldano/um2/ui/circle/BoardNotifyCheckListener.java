/*
 * Persists the board's address-book checkbox. Each change opens circleInfoDao, writes 1 for
 * checked or 0 for unchecked as the circle's showInAddressbook value, then closes it.
 */
package cn.beldano.um2.ui.circle;

import android.widget.CompoundButton;

import cn.beldano.um2.toolKits.Logger;

final class BoardNotifyCheckListener implements CompoundButton.OnCheckedChangeListener {
	final Circle_Board_New board;

	BoardNotifyCheckListener(Circle_Board_New board) {
		this.board = board;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Logger.debug((new StringBuilder("oncheckchanged:")).append(isChecked)
				.toString());
		// Open and close bracket the single update, so the DAO is not held between toggles.
		this.board.circleInfoDao.open();
		if (isChecked)
			this.board.circleInfoDao.updateShowInAddressbook(
					this.board.circleBean.getCircleId(), 1);
		else
			this.board.circleInfoDao.updateShowInAddressbook(
					this.board.circleBean.getCircleId(), 0);
		this.board.circleInfoDao.close();
	}
}
