/*
 * Runnable that hides the member list's letterView by setting it to GONE.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class MemberListHideRunnable implements Runnable {
    final Circle_Member_List list;

    private MemberListHideRunnable(Circle_Member_List list) {
        this.list = list;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    MemberListHideRunnable(Circle_Member_List list, byte flag) {
        this(list);
    }

    @Override
    public final void run() {
        list.letterView.setVisibility(View.GONE);
    }
}
