/*
 * Holds four TextViews for one row; the fields are filled in by the code that uses it.
 */
package cn.beldano.um2.adapter;

import android.widget.TextView;

final class ViewHolder2 {
    TextView iconView;
    TextView nameView;
    TextView tipsView;
    TextView timeView;

    ViewHolder2() {
    }
}
