/*
 * Runs one of two requests by list position: position 0 asks strangerCard for the card of the
 * fixed id 1045848, position 1 asks circleAllKinds for all kinds, and other positions do nothing.
 */
package cn.beldano.um2.ui.message;

import android.view.View;
import android.widget.AdapterView;

final class GobleTestItemClickListener implements AdapterView.OnItemClickListener {
	final GobleTest gobleTest;

	GobleTestItemClickListener(GobleTest tp) {
		gobleTest = tp;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		switch (i) {
		case 0:
			gobleTest.app.strangerCard.requestStrangerCard(1045848);
			break;
		case 1:
			gobleTest.app.circleAllKinds.requestAllKinds();
			break;
		default:
			break;
		}
	}
}
