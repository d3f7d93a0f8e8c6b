/*
 * Handles PersonalInfor_Edit_New2 results on the handler's thread by what code: 0 is a successful
 * save that stores the name and closes the screen, 1 and 2 only show toasts, and 3 carries an
 * avatar Bitmap in obj.
 */
package cn.beldano.um2.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;

class EditNew2ResultHandler extends Handler {
    EditNew2ResultHandler(PersonalInfor_Edit_New2 $this) {
        activity = $this;
    }

    final PersonalInfor_Edit_New2 activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // spareText holds the name captured by Edit2SaveListener; it is cleared once
                // copied.
                MyApp.instance.name = activity.spareText;
                activity.spareText = "";
                Toast.makeText(activity.context, "\u4fdd\u5b58\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 1:
                Toast.makeText(activity.context, "\u4fdd\u5b58\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity.context, activity.getString(R.string.net_contect_timeout), Toast.LENGTH_SHORT).show();
                break;
            case 3: {
                Bitmap iconBitmap = (Bitmap) msg.obj;
                // A null bitmap is ignored, so the stored and shown icon stay as they were.
                if (iconBitmap != null) {
                    // The icon is stored under the current contact's index as a decimal string;
                    // index 42 gives "42".
                    String icon = ContactRegistry.getInstance().getCurrentContact().getIndex() + "";
                    MyApp.saveHeaderIcon(icon, iconBitmap);
                    activity.form.iconView.setBitmap(iconBitmap);
                }
                break;
            }
            // Any other code does nothing.
            default:
        }
    }
}
