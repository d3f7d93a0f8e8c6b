/*
 * Runnable that ToastUtil.postToast posts to the main looper. When run, it shows a short toast
 * through the application context of the given context, so the calling thread doesn't need a
 * looper.
 */
package cn.beldano.um2.toolKits;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    private final Context context;
    private final String message;

    ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        Context appContext = context.getApplicationContext();
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }
}
