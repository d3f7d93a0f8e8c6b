/*
 * Handler holding its MutilSelectPeopleActivity, adding no message handling of its own.
 */
package cn.beldano.um2.ui;

import android.os.Handler;

final class SelectPeopleHandler extends Handler {
    final MutilSelectPeopleActivity activity;

    SelectPeopleHandler(MutilSelectPeopleActivity activity) {
        this.activity = activity;
    }
}
