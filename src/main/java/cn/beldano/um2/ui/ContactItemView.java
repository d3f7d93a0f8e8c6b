/*
 * Inflates one editable contact chip from R.layout.item_editable and keeps its background, title
 * and delete views for the message screen.
 */
package cn.beldano.um2.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;

final class ContactItemView {
    public View view;
    public RelativeLayout background;
    public TextView title;
    public TextView delete;
    final CreateMessageActivity_New1 activity;
    Context context;

    public ContactItemView(CreateMessageActivity_New1 cman, Context ctx)
    {
        activity = cman;
        context = ctx;
        // Inflating with a null parent means the root's layout params are ignored until the view
        // is added to a container.
        view = LayoutInflater.from(context).inflate(R.layout.item_editable,null);
        background = (RelativeLayout) view.findViewById(R.id.background);
        title = (TextView) view.findViewById(R.id.title);
        delete = (TextView)view.findViewById(R.id.delete);
    }

    /**
     * Switches the chip background between the focused and normal drawables.
     */
    public void setBackgroundStyle(boolean focus){
        if(focus){
            background.setBackgroundResource(R.drawable.um_msg_contact_bg);
        }else{
            background.setBackgroundResource(R.drawable.common_msg_contact_bg);
        }
    }
}
