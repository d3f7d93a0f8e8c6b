/*
 * Row click handler for Circle_Member_List that opens Personal_Card for the tapped member, passing
 * the InfoBean and the CircleMemberView tag.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.ui.Personal_Card;

final class MemberItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {
	final Circle_Member_List list;

	MemberItemClickListener2(Circle_Member_List list) {
		this.list = list;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// The adapter item at position i must be an InfoBean, or the cast throws
		// ClassCastException.
		InfoBean infobean = (InfoBean) list.adapter.items.get(i);
		Intent intent = new Intent(list.context, Personal_Card.class);
		intent.putExtra("data", infobean);
		intent.putExtra(Personal_Card.TAG, "CircleMemberView");
		list.context.startActivity(intent);
	}

}
