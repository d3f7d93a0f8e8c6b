/*
 * Toggles a group row of the enterprise list between expanded and collapsed through the activity,
 * using the state the row had when its view was bound.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class GroupClickListener implements View.OnClickListener {

    final EnterpriseListAdapter adapter;
    private final boolean expanded;
    private final int groupPosition;

    GroupClickListener(EnterpriseListAdapter adapter, boolean expanded, int groupPosition) {
        this.adapter = adapter;
        this.expanded = expanded;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View view) {
        // The flag is fixed at construction; getGroupView builds a new listener on each bind, so
        // it tracks the state the row shows.
        if (this.expanded) {
            System.out.println("group:" + this.groupPosition + ",collapse");
            adapter.activity.collapseGroup(this.groupPosition);
        } else {
            System.out.println("group:" + this.groupPosition + ",expand");
            adapter.activity.expandGroup(this.groupPosition);
        }
    }
}
