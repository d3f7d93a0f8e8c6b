/*
 * When a child in the selection list is tapped, shows a toast with the group index, the child
 * index and that child's text.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.util.List;

final class ProvinceCityChildClickListener implements ExpandableListView.OnChildClickListener {
    final Province_City_Select select;

    ProvinceCityChildClickListener(Province_City_Select select) {
        this.select = select;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View childView, int groupPosition, int childPosition, long id) {
        // children is a list of lists indexed by group, then by child; toString keeps non-String
        // entries printable.
        String city = ((List) select.adapter.children.get(groupPosition)).get(childPosition).toString();
        Toast.makeText(select, "group" + groupPosition + "child" + childPosition + "city:" + city, Toast.LENGTH_SHORT).show();
        // Returning false leaves the click unconsumed, so the list's default handling still runs.
        return false;
    }
}
