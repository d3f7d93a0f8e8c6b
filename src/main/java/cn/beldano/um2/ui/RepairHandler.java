/*
 * Handler that holds a repair activity; it overrides nothing, so its messages get Handler's
 * default handling.
 */
package cn.beldano.um2.ui;

import android.os.Handler;

final class RepairHandler extends Handler {
  RepairHandler(AddressBook_Internet_Repair ainternet_repair) {
    activity = ainternet_repair;
  }

  private final AddressBook_Internet_Repair activity;
}
