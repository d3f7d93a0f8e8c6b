/*
 * On a group tap, toasts the group's index and name. A group that has no children is filled with
 * generated entries before the list handles the tap.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

final class ProvinceCityGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final Province_City_Select select;

    ProvinceCityGroupClickListener(Province_City_Select select) {
        this.select = select;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View groupView, int groupPosition, long id) {
        String groupName = (String) select.adapter.groups.get(groupPosition);
        Toast.makeText(select, "group:" + groupPosition + " " + groupName, Toast.LENGTH_SHORT).show();
        // an empty group is filled with four placeholder children
        if (((List) select.adapter.children.get(groupPosition)).size() == 0) {
            List list = new ArrayList();
            for (int index = 0; index < 4; index++) {
                // Each generated child is the group name followed by its index, so a group named
                // "A" gets A0, A1, A2 and A3.
                list.add(String.valueOf(groupName) + index);
            }
            select.adapter.children.set(groupPosition, list);
            // Notifying the adapter makes the newly set children visible in the list.
            select.adapter.notifyDataSetChanged();
            // Both paths return false, so the group still expands or collapses in the default way.
            return false;
        }
        return false;
    }
}
