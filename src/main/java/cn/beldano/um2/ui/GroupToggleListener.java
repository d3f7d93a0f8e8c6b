/*
 * Toggles a department group when its header is tapped, using the expanded state captured when the
 * header was bound: expanded groups are collapsed through the activity and collapsed ones
 * expanded, by group index.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class GroupToggleListener implements View.OnClickListener {

        private final EnterpriseStaffAdapter adapter;
        /**
         * State at bind time, not read again on click.
         */
        private final boolean expanded;
        private final int groupIndex;

        GroupToggleListener(EnterpriseStaffAdapter adapter, boolean expanded, int groupIndex) {
            this.adapter = adapter;
            this.expanded = expanded;
            this.groupIndex = groupIndex;
        }

        @Override
        public final void onClick(View v) {
            if (expanded) {
                System.out.println("group:" + groupIndex + ",collapse");
                adapter.activity.collapseGroupAt(groupIndex);
            } else {
                System.out.println("group:" + groupIndex + ",expand");
                adapter.activity.expandGroupAt(groupIndex);
            }
        }
    }
