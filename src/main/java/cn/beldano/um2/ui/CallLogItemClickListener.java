/*
 * Opens the call detail screen for a tapped row of the call log list. It passes the row position
 * and the record's name and number as extras.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.CallRecord;
import cn.beldano.um2.toolKits.Logger;

final class CallLogItemClickListener implements AdapterView.OnItemClickListener {
	final CallLogActivity activity;
	
	CallLogItemClickListener(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		Logger.verbose("callLogList.setOnItemClickListener========================");
		int flag = position;
		Intent intent = new Intent(activity, CallDetailActivity.class);

		// The position indexes the shared static adapter's logs list directly. That list must be
		// the one the view is showing, or a different record is handed over.
		CallRecord item = (CallRecord) CallLogActivity.callLogAdapter.logs
				.get(flag);
		intent.putExtra("linkmanIndex", flag);
		intent.putExtra("name", item.getName());
		intent.putExtra("number", item.getNumber());
		activity.startActivity(intent);

	}
}
