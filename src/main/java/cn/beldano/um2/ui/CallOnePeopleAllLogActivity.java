/*
 * Shows every call with one number in a single list: records from CallLogDao for that number,
 * followed by matching rows from the system call log. The screen also shows name, number, an
 * avatar, and call and message buttons. onCreate reads name, number and isumer from the intent,
 * loads the records, and takes umid from the contact found by number. When no contact matches, it
 * asks app.partUserStatus, whose answer arrives in onPartUserStatus and is passed to
 * ContactIconHandler as a message. The activity registers itself with the icon loader and the
 * status service under its simple class name. onPause drops the status registration, onResume
 * restores both, and onDestroy removes both. The static helpers take the activity so its listeners
 * can dial, message, or choose between the two.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CallLogAdapter2;
import cn.beldano.um2.data.CallLogDao;
import cn.beldano.um2.data.CallRecord;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.PartUserStatusListener;
import cn.beldano.um2.service.IconLoadListener;
import cn.beldano.um2.service.Listener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallOnePeopleAllLogActivity extends BaseActivity implements PartUserStatusListener, Listener, IconLoadListener {

    AvatarViewHolder avatarView;
    private TitleBar titleBar;
    private ListView listView;
    CallLogAdapter2 callLogAdapter;

    CallLogDao callLogDb;

    DeviceProfile linkman;

    /**
     * Raw list handed to the adapter; refreshData replaces it with the DAO result and then appends
     * system rows.
     */
    List logs = new ArrayList();
    String name = "";
    /**
     * Stays 0 until a contact or a status reply supplies an index; dialNumber and sendMessage pass
     * it on.
     */
    int umid = 0;
    String number = "";
    /**
     * Set in onCreate and cleared in onPause, so every resume after the first pause reloads data.
     */
    boolean isForeground = false;
    TextView nameView;
    TextView numberView;
    private Button callButton;
    private Button messageButton;
    Handler handler = new ContactIconHandler(this);
    boolean isUmUser;

    private void loadCallLogs(String number) {
        // 查找这个号码的所有通话记录
        Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[] { android.provider.CallLog.Calls.CACHED_NAME, android.provider.CallLog.Calls.NUMBER, android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.DURATION, android.provider.CallLog.Calls.DATE }, "number=?",
                new String[] { number }, "date DESC");
        // Rows are appended to logs, so callers replace logs with the DAO result first; each row
        // is copied into a new CallRecord in projection order.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                CallRecord record = new CallRecord();
                record.setName(cursor.getString(0));
                record.setNumber(cursor.getString(1));
                record.setType(cursor.getInt(2));
                record.setDuration(cursor.getLong(3));
                record.setDate(cursor.getLong(4));
                logs.add(record);
            }
        }
        // Closed whether or not it had rows, since the records already hold the copied values.
        if (cursor != null)
            cursor.close();
    }

    final void refreshData() {
        // The DAO is opened and closed around this one query.
        callLogDb.open();
        logs = callLogDb.queryCallLogsByNumber(number);
        callLogDb.close();
        loadCallLogs(number);
        // The adapter needs the new list object, because logs was reassigned rather than changed
        // in place.
        callLogAdapter.records = logs;
        callLogAdapter.notifyDataSetChanged();
    }

    // 网络可用时走UM通话，否则转为普通电话
    static void dialNumber(CallOnePeopleAllLogActivity activity) {
        // Any networkMode other than 2 shows a toast and starts a system CALL intent for
        // tel:number, or only a toast when the number is null or empty; mode 2 passes number, name
        // and umid to app.jumpToCall.
        if (activity.app.networkMode != 2) {
            if (activity.number != null && activity.number.length() > 0) {
                ToastUtil.showShortToast(activity, "网络连接失败，自动转为普通电话");
                activity.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + activity.number)));
            } else {
                ToastUtil.showShortToast(activity.context, "号码不能为空");
            }
        } else {
            activity.app.jumpToCall(activity, activity.number, activity.name, activity.umid, 0);
        }
    }

    // 选择打电话或发短信
    static void showCallOrSmsDialog(CallOnePeopleAllLogActivity activity) {
        String[] items = { "打电话", "发短信" };
        // The chosen position in this two-entry list goes to CallOnePeopleDialogListener, and the
        // cancel button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle(R.string.prompt).setItems(items, new CallOnePeopleDialogListener(activity))
                .setPositiveButton(R.string.cancel, null).show();
    }

    static void sendMessage(CallOnePeopleAllLogActivity activity) {
        Logger.debug("sendMsg umid:" + activity.umid + " callogoneadapter.isumuser:" + activity.callLogAdapter.hasUmCall);
        // No umid and no UM call in the adapter goes straight to jumpToMessage; otherwise a
        // non-empty number is sent, after filling a zero umid from the contact found by number,
        // and an empty number only shows a toast.
        if (activity.umid <= 0 && !activity.callLogAdapter.hasUmCall) {
            activity.app.jumpToMessage(activity, activity.number, activity.name, activity.umid);
        } else if (activity.number != null && activity.number.length() > 0) {
            if (activity.umid == 0) {
                DeviceProfile profile = activity.app.findContactByNumber(activity.number);
                if (profile != null) {
                    activity.umid = profile.getSlotD().getIndex();
                }
            }
            activity.app.jumpToMessage(activity, activity.number, activity.name, activity.umid);
        } else {
            ToastUtil.showShortToast(activity.context, "号码不能为空");
        }
    }

    @Override
    public final void onReset() {
        // Posts what=2, arg1=2 to the handler, the same message onCreate and onIconLoaded post.
        Message msg = handler.obtainMessage(2);
        msg.arg1 = 2;
        msg.sendToTarget();
    }

    public final void deleteCallLogs(String num) {
        // Deletes every system call-log row whose number matches exactly; CallLogDao records are
        // not touched here.
        getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number=? ", new String[] { num });
    }

    public final void deleteCallLog(String num, int type, long date) {
        // Type and date go in as strings, so only rows with this number, type and exact
        // millisecond date are deleted.
        getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number=? and type=? and date=?", new String[] { num, String.valueOf(type), String.valueOf(date) });
    }

    @Override
    public final void onIconLoaded() {
        Message msg = handler.obtainMessage(2);
        msg.arg1 = 2;
        msg.sendToTarget();

    }

    // 获取用户的网络状态，看是不是um用户
    @Override
    public final void onPartUserStatus(int result, HashMap status) {
        Logger.infoTagged("callonepeople", "GetPartUserStatus number:" + number + "result:" + result);
        // Result 0 is handled as success: umid is looked up by the full number first, and only if
        // still 0 by the number with a leading +86, 86 or 0086 removed.
        if (result == 0) {
            if (status != null && status.size() > 0) {
                if (status.get(this.number) != null)
                    this.umid = ((ChoiceSetting)status.get(this.number)).getIndex();
                if (this.umid == 0) {
                    String key = number;
                    // Checked in this order; for example +8612345 and 008612345 both become 12345,
                    // because the second starts with neither +86 nor 86.
                    if (key.indexOf("+86") == 0) {
                        // The shortened number is kept in a local copy, so the screen and later
                        // queries keep using the number field as it was.
                        key = key.substring(3);
                    } else if (key.indexOf("86") == 0) {
                        key = key.substring(2);
                    } else if (key.indexOf("0086") == 0) {
                        key = key.substring(4);
                    }
                    if (status.get(key) != null)
                        this.umid = ((ChoiceSetting)status.get(key)).getIndex();
                }
            }

            Logger.infoTagged("callonepeople", "GetPartUserStatus number:" + number + "result:" + result + " umid:" + umid);

            // arg1 0 reports a completed lookup and arg1 1 a failed request; what stays at its
            // default in both.
            Message message = handler.obtainMessage();
            message.arg1 = 0;
            message.sendToTarget();
        } else {
            // 网络请求失败
            Message message = handler.obtainMessage();
            message.arg1 = 1;
            message.sendToTarget();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // number must be present in the intent, since its length() is read below.
        name = getIntent().getStringExtra("name");
        number = getIntent().getStringExtra("number");
        isUmUser = getIntent().getBooleanExtra("isumer", false);
        Logger.debug("name:" + name + " number:" + number);
        setContentView(R.layout.callog_one_all);
        MyApp.currentActivity = this;
        callLogDb = new CallLogDao(context);

        // Keyed by the simple class name, so a later instance replaces this entry.
        app.partUserStatus.listeners.put(getSimpleClassName(), this);

        // The fallback name is set before the avatar and name views read it.
        if (name == null || name.length() == 0) {
            name = "未知联系人";
        }

        isForeground = true;
        // Only a non-empty number loads records; a matched contact supplies umid directly,
        // otherwise a status query is sent and onPartUserStatus fills umid later.
        if (number.length() > 0) {
            callLogDb.open();
            logs = callLogDb.queryCallLogsByNumber(number);
            callLogDb.close();
            loadCallLogs(number);
            linkman = MyApp.instance.findContactByNumber(number);
            if (linkman != null) {
                umid = linkman.getSlotD().getIndex();
            } else {
                if (umid == 0)
                    app.partUserStatus.queryPartUserStatus(this.number);
            }
        }

        titleBar = new TitleBar(this);
        titleBar.setTitleText("通话详情");
        titleBar.leftButton.setOnClickListener(new BackButtonListener(this));
        titleBar.setRightButtonBackground(R.drawable.x_bg_btn_del);
        titleBar.rightButton.setOnClickListener(new DeleteAllRecordsClickListener(this));

        listView = (ListView) findViewById(R.id.calllog_oneall_listview);
        // A transparent cache colour hint stops scrolling from drawing a solid background behind
        // the rows.
        listView.setCacheColorHint(0);
        nameView = (TextView) findViewById(R.id.calllog_oneall_tv_name);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.icon_layout);
        avatarView = new AvatarViewHolder(frameLayout);
        avatarView.setNameText(name, 48f);
        Message msg = handler.obtainMessage(2);
        msg.arg1 = 2;
        msg.sendToTarget();
        avatarView.iconView.setOnClickListener(new CallLogDetailClickListener(this));
        nameView.setText(name);
        numberView = (TextView) this.findViewById(R.id.cell_num);
        callButton = (Button) this.findViewById(R.id.btn_call);
        messageButton = (Button) this.findViewById(R.id.btn_msg);

        callButton.setOnClickListener(new CallOnePeopleRefreshListener(this));
        messageButton.setOnClickListener(new SendSmsClickListener2(this));

        // 初始化calllog适配器
        callLogAdapter = new CallLogAdapter2(logs, context);
        listView.setAdapter(callLogAdapter);
        listView.setOnItemClickListener(new CallOnePeopleItemClickListener(this));
        listView.setOnItemLongClickListener(new CallOnePeopleItemLongClickListener(this));

        numberView.setText(number);

        // Sets both a map entry and the single listener slot on the icon loader, which onDestroy
        // clears.
        app.iconLoader.listeners.put(getSimpleClassName(), this);
        app.iconLoader.setListener(this);
    }

    @Override
    protected void onDestroy() {

        app.iconLoader.listeners.remove(getSimpleClassName());
        app.iconLoader.clearListener();

        app.partUserStatus.listeners.remove(getSimpleClassName());
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        // Only the status registration is dropped while paused; the icon listener stays until
        // onDestroy.
        app.partUserStatus.listeners.remove(getSimpleClassName());

        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onResume() {

        app.iconLoader.listeners.put(getSimpleClassName(), this);
        app.iconLoader.setListener(this);

        if (!isForeground) {

            refreshData();
        }
        app.partUserStatus.listeners.put(getSimpleClassName(), this);
        super.onResume();
    }
}
