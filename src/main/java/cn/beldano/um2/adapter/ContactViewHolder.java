/*
 * Groups the views of one message row for CircleMessageAdapter; the constructor sets only the item
 * view and adapter, so the public view fields stay null until assigned from outside.
 */
package cn.beldano.um2.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.ViewFinder;

public final class ContactViewHolder extends ViewFinder  {
	final CircleMessageAdapter adapter;
	public ContactViewHolder(CircleMessageAdapter adapter, View itemView) {
		super(itemView);
		this.adapter=adapter;
	}
	public TextView firstLine, secondLine, timeView, countView, tagView;
	public TextView statusView, subtitleView;
	public Button acceptButton, rejectButton;
	public AvatarViewHolder avatar;
}
