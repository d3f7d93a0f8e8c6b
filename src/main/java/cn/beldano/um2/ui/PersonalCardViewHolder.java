/*
 * Looks up and keeps the widgets of the personal card layout from the given activity, so the card
 * code can fill them without repeated lookups. The constructor performs every lookup at once. It
 * must therefore run after the activity's content view is set; otherwise findViewById returns null
 * for each id. The layout has five parallel key/value rows, and the avatar frame is wrapped in an
 * AvatarViewHolder.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.AvatarViewHolder;

final class PersonalCardViewHolder {
    final Personal_Card owner;
    /**
     * Source of every lookup in findView; it is passed in separately from the owning card.
     */
    Activity activity;

    /**
     * Rows 1 to 5 map to kv1/key1/value1 through kv5/key5/value5, so the same number in each group
     * belongs to the same row.
     */
    public RelativeLayout kvLayout1;
    public RelativeLayout kvLayout2;
    public RelativeLayout kvLayout3;
    public RelativeLayout kvLayout4;
    public RelativeLayout kvLayout5;
    public TextView keyLabel1;
    public TextView keyLabel2;
    public TextView keyLabel3;
    public TextView keyLabel4;
    public TextView keyLabel5;
    public TextView valueText1;
    public TextView valueText2;
    public TextView valueText3;
    public TextView valueText4;
    public TextView valueText5;
    /**
     * Frame that iconView is built around; it is looked up before the avatar holder is created.
     */
    FrameLayout iconLayout;
    public AvatarViewHolder iconView;
    public TextView nameText;
    public TextView sexText;
    public TextView umidText;
    public TextView lbsText;
    public TextView signatureText;
    public Button shareButton;
    public Button callButton;
    public Button msgButton;

    public PersonalCardViewHolder(Personal_Card card, Activity activity) {
        this.owner = card;
        this.activity = activity;
        kvLayout1 = (RelativeLayout) findView(R.id.kv1);
        kvLayout2 = (RelativeLayout) findView(R.id.kv2);
        kvLayout3 = (RelativeLayout) findView(R.id.kv3);
        kvLayout4 = (RelativeLayout) findView(R.id.kv4);
        kvLayout5 = (RelativeLayout) findView(R.id.kv5);
        keyLabel1 = (TextView) findView(R.id.key1);
        keyLabel2 = (TextView) findView(R.id.key2);
        keyLabel3 = (TextView) findView(R.id.key3);
        keyLabel4 = (TextView) findView(R.id.key4);
        keyLabel5 = (TextView) findView(R.id.key5);
        valueText1 = (TextView) findView(R.id.value1);
        valueText2 = (TextView) findView(R.id.value2);
        valueText3 = (TextView) findView(R.id.value3);
        valueText4 = (TextView) findView(R.id.value4);
        valueText5 = (TextView) findView(R.id.value5);
        iconLayout = (FrameLayout) findView(R.id.icon_layout);
        // Must follow the iconLayout lookup, because the avatar holder is constructed from that
        // frame.
        iconView = new AvatarViewHolder(iconLayout);
        nameText = (TextView) findView(R.id.name);
        sexText = (TextView) findView(R.id.sex);
        umidText = (TextView) findView(R.id.umid);
        lbsText = (TextView) findView(R.id.lbs);
        signatureText = (TextView) findView(R.id.signature);
        shareButton = (Button) findView(R.id.share_btn);
        callButton = (Button) findView(R.id.call_btn);
        msgButton = (Button) findView(R.id.msg_btn);
    }

    /**
     * Delegates to the stored activity and returns null when the id is not in its current layout.
     */
    private View findView(int i) {
        return this.activity.findViewById(i);
    }
}
