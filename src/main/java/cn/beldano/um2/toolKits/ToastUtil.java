/*
 * Static UI helpers used across screens: toasts, dialogs, density and screen metrics, and intents
 * for the home screen and wireless settings. The show*Toast methods keep the last toast in a
 * static field so cancelToast can hide it; postToast goes through ToastRunnable on the main thread
 * and is not tracked. Dialog buttons are wired to AuthPromptListener, ExitConfirmListener and
 * GoHomeListener. handleBackPress keeps its timing in static fields shared by all callers.
 */
package cn.beldano.um2.toolKits;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;

public final class ToastUtil {
    private static boolean exitPending = false;
    private static long lastBackPressTime = 0;
    private static Toast toast;

    /**
     * A null context falls back to MyApp.currentActivity. Adding 0.5 before truncating rounds
     * positive results to the nearest integer: 10 dp at density 1.75 gives 17.5 + 0.5 = 18.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            context = MyApp.currentActivity;
        }
        float dens = context.getResources().getDisplayMetrics().density;
        return (int) ((float) dp * dens + 0.5f);
    }

    public static Animation loadAnimation(Context context, int layout) {
        // The cast requires the animation resource to have a set as its root; any other Animation
        // type throws ClassCastException.
        AnimationSet playInAnim = (AnimationSet) AnimationUtils.loadAnimation(context, layout);
        return playInAnim;
    }

    public static void goHome() {
        // Starts the launcher from the application object; FLAG_ACTIVITY_NEW_TASK is required to
        // start an activity from a non-Activity context.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.instance.startActivity(home);
    }

    public static void showLongToast(Context context, String str) {
        // Stores the toast so cancelToast can hide it; a null context or null text does nothing.
        if (context != null && str != null)
            (toast = Toast.makeText(context, str, Toast.LENGTH_LONG)).show();
    }

    // Hides the toast shown last, if any.
    public static void cancelToast() {
        if (toast != null)
            toast.cancel();
    }

    public static void setViewBackground(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    public static boolean checkNetConnected(Context activity) {
        // A networkMode of 2 counts as connected, the same test MessageSaver uses before sending
        // changes; otherwise a short toast is shown and false is returned.
        if (MyApp.instance.networkMode != 2) {
            showShortToast(activity, activity.getString(R.string.no_net_contect));
            return false;
        }
        return true;
    }

    public static int getLoginState() {
        // Returns 1 when the current contact's label contains the marker 待验证 (awaiting
        // verification), even if a name is set; 0 when MyApp.instance.name is non-empty; and 2
        // otherwise. The values 1 and 2 match the prompt types showAccountPrompt handles.
        String name = ContactRegistry.getInstance().getCurrentContact().getLabel();

        return name.contains("待验证") ? 1
                : ((MyApp.instance.name != null && MyApp.instance.name.length() != 0) ? 0 : 2);
    }

    public static BitmapDrawable createTiledBackground(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_circle_shake);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        // Repeating on both axes tiles the bitmap instead of stretching it.
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return bd;
    }

    public static void showAccountPrompt(Context context, int fromActivityType) {
        String message;
        // Type 1 asks whether to verify the phone number now, and any other type asks whether to
        // set the name. Yes passes the type to AuthPromptListener, and No only dismisses the
        // dialog.
        if (fromActivityType == 1) {
            message = "手机号码未验证，现在要验证吗？";
        } else {
            message = "姓名未设置，现在要设置姓名吗？";
        }
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("是", new AuthPromptListener(fromActivityType, context))
                .setNegativeButton("否", null)
                .show();
    }

    public static void showShortToast(Context context, String str) {
        if (context != null && str != null)
            (toast = Toast.makeText(context, str, Toast.LENGTH_SHORT)).show();
    }

    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        // NEW_TASK lets a non-Activity context open the system wireless settings.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Whether GPS is on; when it is off, a toast says so.
    public static boolean isGpsEnabled(Context context) {
        android.location.LocationManager manager = (android.location.LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            showShortToast(context, "请先打开GPS");
            return false;
        }
        return true;
    }

    public static int getDensityInt(Context context) {
        // Truncates, so density 1.5 gives 1 and 2.75 gives 2; getDensity returns the exact value.
        float dens = context.getResources().getDisplayMetrics().density;
        return (int) dens;
    }

    public static void postToast(Context context, String str) {
        // Can be called from a background thread because the toast is built on the main looper;
        // the toast is not stored, so cancelToast doesn't affect it.
        if (context != null && str != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new ToastRunnable(context, str));
        }
    }

    public static float getDensity(Context context) {
        float dens = context.getResources().getDisplayMetrics().density;
        return dens;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static void showExitDialog(Context context) {
        // A null context is ignored. The positive button (R.string.noreceive) goes home and exits
        // through ExitConfirmListener, while the negative one (R.string.receive) only goes home.
        if (context == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.exit_prompt);
        builder.setPositiveButton(R.string.noreceive, new ExitConfirmListener());
        builder.setNegativeButton(R.string.receive, new GoHomeListener());
        builder.show();
    }

    // A second back press within two seconds sends the app to the home screen.
    public static void handleBackPress(Context context) {
        // Worked case: a press at time t shows the prompt and stores t, and a press at t+1500 goes
        // home. The stored time isn't updated on that second press, so any press within 2000 ms of
        // t goes home. The very first press always prompts, because lastBackPressTime starts at 0.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 2000) {
            exitPending = true;
        } else {
            exitPending = false;
            lastBackPressTime = currentTime;
            showShortToast(context, context.getString(R.string.backbutton_prompt));
        }

        if (exitPending) {
            goHome();
        }
    }
}
