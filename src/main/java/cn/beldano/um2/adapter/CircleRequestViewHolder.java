/*
 * Looks up and holds the views of one circle request row and toggles its ownership mark and unread
 * badge. The adapter reads and writes the public view fields directly.
 */
package cn.beldano.um2.adapter;

import android.view.View;
import android.widget.TextView;

import cn.beldano.um2.R;

public final class CircleRequestViewHolder {
    public View itemView;
    public TextView iconView;
    public TextView nameView;
    public View ownView;
    public TextView timeView;
    public TextView tipsView;
    final CircleRequestAdapter adapter;

    public CircleRequestViewHolder(CircleRequestAdapter circleRequestAdapter, View view) {
        adapter = circleRequestAdapter;
        itemView = view;
        iconView = findTextView(R.id.icon);
        nameView = findTextView(R.id.name);
        timeView = findTextView(R.id.time);
        tipsView = findTextView(R.id.tips);
        ownView = itemView.findViewById(R.id.own);
        // Starts with the badge hidden, so rows with no unread messages show none without a
        // further call.
        setTipsVisible(false);
    }

    private TextView findTextView(int id) {
        return (TextView) itemView.findViewById(id);
    }

    /**
     * GONE, not INVISIBLE, so the hidden mark takes up no space in the row.
     */
    public final void setOwnVisible(boolean z) {
        if (z) {
            ownView.setVisibility(View.VISIBLE);
            return;
        }
        ownView.setVisibility(View.GONE);
    }

    public final void setTipsVisible(boolean z) {
        tipsView.setVisibility(z ? View.VISIBLE : View.GONE);
    }
}
