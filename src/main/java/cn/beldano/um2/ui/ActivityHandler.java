/*
 * Handler bound to the address book activity; it keeps a reference but adds no message handling of
 * its own.
 */
package cn.beldano.um2.ui;

import android.os.Handler;

final class ActivityHandler extends Handler {

    final AddressBookActivity_Ver3 activity;

    ActivityHandler(AddressBookActivity_Ver3 activity) {
        this.activity = activity;
    }
}
