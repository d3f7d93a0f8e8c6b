/*
 * Handler bound to PersonalCardSelectActivity that adds no message handling of its own.
 */
package cn.beldano.um2.ui;

import android.os.Handler;

final class PersonalCardHandler extends Handler {
    final PersonalCardSelectActivity activity;

    PersonalCardHandler(PersonalCardSelectActivity t) {
        this.activity = t;
    }
}
