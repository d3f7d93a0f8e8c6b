package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.UserBean;

/**
 * Click handler for one circle-apply row; it records the row as selected, sends the card reply,
 * clears the stored status and redraws the list.
 */
final class CircleApplyClickListener2 implements View.OnClickListener {
	final CircleApplyAdapter adapter;
	private final UserBean item;
	private final int position;
	CircleApplyClickListener2(CircleApplyAdapter adapter, int position, UserBean item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}
	public final void onClick(View view) {
		// Set before the redraw so the next layout pass sees this row as selected.
		adapter.selectedPosition = position;
		MyApp.instance.personalCardProtocol.sendPersonalCard(item.getGender(),2,item.getRank(),"","",1);
		System.out.println("Applycircleid"+item.getAge());
		CircleApplyAdapter.clearStatus(adapter.context, item.getGender(), 1);
		CircleApplyAdapter.updateClearDate(adapter, item.getGender(), 1);
		// Last step, after the status and date are updated, so the redrawn rows read the new
		// state.
		adapter.notifyDataSetChanged();
		}
	}
