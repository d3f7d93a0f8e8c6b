/*
 * Caches the widgets of one call log row, filled when CallLogAdapter inflates it and read back
 * from the row's tag.
 */
package cn.beldano.um2.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class CallLogViewHolder2
{
    ImageView typeIcon;
    TextView nameView;
    TextView numberView;
    TextView dateView;
    TextView locationView;
    TextView countView;
    Button detailButton;
}
