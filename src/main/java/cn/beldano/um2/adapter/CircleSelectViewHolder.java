/*
 * Looks up a selection row's icon, name, checkbox, label and divider views once, in the
 * constructor; setIcon replaces the icon's text initial with a bitmap drawn as its background.
 */
package cn.beldano.um2.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.beldano.um2.R;

public final class CircleSelectViewHolder {
    public TextView icon, name;
    public CheckBox checkBox;
    public TextView cell;
    View divider;
    View itemView;

    public CircleSelectViewHolder(View itemView) {
        this.itemView = itemView;
        this.icon = (TextView) this.itemView.findViewById(R.id.icon);
        this.name = (TextView) this.itemView.findViewById(R.id.name);
        this.checkBox = (CheckBox) this.itemView.findViewById(R.id.data);
        this.cell = (TextView) this.itemView.findViewById(R.id.cell);
        this.divider = this.itemView.findViewById(R.id.isFree);
    }

    public final void setIcon(Bitmap bitmap) {
        // Clears the initial first, so the letter is not drawn on top of the photo.
        this.icon.setText("");
        this.icon.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }
}
