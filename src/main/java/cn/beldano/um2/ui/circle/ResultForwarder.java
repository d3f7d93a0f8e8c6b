/*
 * Passes the contact entered in the member footer dialog back to the Circle_Select screen's
 * saveContactCard, reaching the screen through the ShowPickerClickListener that created this
 * callback.
 */
package cn.beldano.um2.ui.circle;

import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.DialogCallback;

final class ResultForwarder implements DialogCallback {
	final ShowPickerClickListener owner;

	ResultForwarder(ShowPickerClickListener showPickerClickListener) {
		this.owner = showPickerClickListener;
	}

	@Override
	public void onCallBack(ContactInput paramContactInput) {
		this.owner.select.saveContactCard(paramContactInput);
	}
}
