/*
 * Any click on the attached view behaves like the system back key on the photo screen.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class TakePhotoBackClickListener implements View.OnClickListener {
    final TakePhotoActivity activity;

    TakePhotoBackClickListener(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
