/*
 * Dispatches the member board's popup menu: entry 0 opens the add-from-contacts screen with the
 * circle id and version, 1 shows a footer dialog for entering a contact, and 2 and 3 switch the
 * board into those modes.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.ui.view.MemberFooterView;

final class MemberBoardItemClickListener implements AdapterView.OnItemClickListener {
    final Circle_MemberBoard owner;

    MemberBoardItemClickListener(Circle_MemberBoard circle_MemberBoard) {
        this.owner = circle_MemberBoard;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        Intent intent;
        switch (position) {
            case 0:
                intent = new Intent(this.owner.context, Cirlce_AddFromContact.class);
                intent.putExtra("circleid", this.owner.circleId);
                intent.putExtra("version", this.owner.version);
                this.owner.startActivity(intent);
                break;
            case 1:
                // A new footer is created on each pick and stored on the board, replacing any
                // earlier one.
                this.owner.footerView = new MemberFooterView(this.owner.context, 1);
                this.owner.footerView.setCallback(new ContactPickCallback(this));
                this.owner.footerView.show();
                break;
            case 2:
                this.owner.setMode(2);
                break;
            case 3:
                this.owner.setMode(3);
                break;
        }
        // The popup closes after every position, including positions that have no action.
        this.owner.popupMenu.dismiss();
    }
}
