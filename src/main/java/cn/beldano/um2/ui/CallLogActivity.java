/*
 * Lists call history by merging two cursors: records from the app's own CallLogDao and rows from
 * the system call log, either all calls or only missed ones depending on currentTab. Each load
 * closes the previous pair and refills both slots. loadAdapter then wraps them in a MergeCursor
 * and builds a new CallLogAdapter in a static field, whose logs list CallDetailActivity reads by
 * position. onResume reloads the current tab, and a CallLogObserver on the system call-log URI
 * stays registered until onDestroy. Opening the screen also zeroes a pending missed-call count,
 * saves it to preferences and calls startTask on MainActivity, and Back is handed to ToastUtil
 * instead of closing the screen.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CallLogAdapter;
import cn.beldano.um2.data.CallLogDao;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ToastUtil;

public class CallLogActivity extends Activity {
    private MyApp app;
    ListView callLogList;
    Button allTab;// 全部按钮
    /**
     * Value 1 makes reloadCalls load all calls; any other value loads missed calls.
     */
    int currentTab = 1;
    /**
     * Static; CallDetailActivity reads entries from its logs list by position, and every
     * loadAdapter replaces it.
     */
    public static CallLogAdapter callLogAdapter;
    ContentResolver contentResolver;

    CallLogDao callLogDb;
    private Cursor cursor;
    /**
     * Slot 0 holds the DAO query and slot 1 the system call-log query.
     */
    private Cursor[] cursors;
    public static CallLogActivity instance;
    private CallLogObserver contentObserver;

    final void loadAdapter() {
        // MergeCursor returns every row of cursors[0] before those of cursors[1], so DAO records
        // come before system rows whatever their dates.
        cursor = new MergeCursor(cursors);

        callLogAdapter = new CallLogAdapter(this, cursor);
        callLogList.setAdapter(callLogAdapter);
    }

    // Closes the cursors that a load replaces; the adapter has already copied their rows.
    private void closeCursors() {
        // Null slots, as on the very first load, are skipped; stopManagingCursor comes first so
        // the activity does not later requery a cursor that is already closed.
        for (Cursor c : cursors) {
            if (c != null) {
                stopManagingCursor(c);
                c.close();
            }
        }
    }

    final void loadAllCalls() {
        closeCursors();
        cursors[0] = callLogDb.queryAllCallLogs();
        // Projection order is name, number, type, duration, date, newest first.
        cursors[1] = contentResolver.query(CallLog.Calls.CONTENT_URI, new String[] { android.provider.CallLog.Calls.CACHED_NAME,
                android.provider.CallLog.Calls.NUMBER, android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.DURATION,
                android.provider.CallLog.Calls.DATE }, null, null, "date DESC");
    }

    final void loadMissedCalls() {
        closeCursors();
        cursors[0] = callLogDb.queryNoticeCallLogs();
        // Same projection as loadAllCalls but filtered to the system missed type, while the DAO
        // side uses its own notice query.
        cursors[1] = contentResolver.query(CallLog.Calls.CONTENT_URI, new String[] { android.provider.CallLog.Calls.CACHED_NAME,
                android.provider.CallLog.Calls.NUMBER, android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.DURATION,
                android.provider.CallLog.Calls.DATE }, CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE, null, "date DESC");
    }

    /**
     * Called from onResume, so each return to the screen rebuilds both cursors and the adapter for
     * the selected tab.
     */
    final void reloadCalls() {
        if (currentTab == 1)
            loadAllCalls();
        else
            loadMissedCalls();
        loadAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long t1 = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        app = (MyApp)this.getApplication();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.calllog);
        instance = this;
        // Only a pending count is reset; it is written as 0 under missedCallNum in UM2config, and
        // MainActivity.instance must already exist for startTask.
        if (app.missedCallNum > 0) {
            app.missedCallNum = 0;
            SharedPreferences prefs = getSharedPreferences("UM2config", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("missedCallNum", app.missedCallNum);
            editor.commit();
            MainActivity.instance.startTask();
        }
        callLogDb = new CallLogDao(this);
        /* 主布局下的页面处理 */
        allTab = (Button) this.findViewById(R.id.allTab_callLog);// 全部按钮
        Button missedTab = (Button) this.findViewById(R.id.missedTab_callLog);// 未接按钮
        ImageButton deleteAll = (ImageButton) this.findViewById(R.id.deleteAll_callLog);// 删除按钮
        callLogList = (ListView) this.findViewById(R.id.callLogList_callLog);// 呼叫列表
        contentResolver = getContentResolver();
        // Must be allocated before loadAllCalls, which closes and refills both slots.
        cursors = new Cursor[2];

        contentObserver = new CallLogObserver(this);
        // The DAO stays open until onDestroy, since every reload queries it.
        callLogDb.open();
        loadAllCalls();
        // The observer watches the system call log itself, so it outlives the cursors that each
        // reload closes and replaces.
        contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, contentObserver);
        // The first pair goes under activity management here; closeCursors releases and closes it
        // on the next load, which onResume triggers right away.
        startManagingCursor(cursors[0]);
        startManagingCursor(cursors[1]);

        loadAdapter();

        // The first merged cursor is also put under activity management.
        startManagingCursor(cursor);
        Log.v("mylog", "create init");

        allTab.setOnClickListener(new AllTabClickListener(this, missedTab));
        missedTab.setOnClickListener(new MissedTabClickListener(this, missedTab));
        deleteAll.setOnClickListener(new DeleteAllClickListener(this));

        // 通话记录列表的点击事件和长按事件
        callLogList.setOnItemClickListener(new CallLogItemClickListener(this));
        callLogList.setOnItemLongClickListener(new CallLogItemLongClickListener(this));
        Log.v("mylog", "calllog onCreate");
        long t2 = System.currentTimeMillis();
        Log.i("CallLogActivity", "Oncreate time:" + (t2 - t1) + "毫秒");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, R.string.exit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in onCreate, then closes the DAO.
        contentResolver.unregisterContentObserver(contentObserver);
        callLogDb.close();
        Log.v("mylog", "calllog onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle;
        // Back is consumed and passed to ToastUtil.handleBackPress, so super never receives it and
        // this path does not finish the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ToastUtil.handleBackPress(this);
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
        // Item id 0 is the exit entry added in onCreateOptionsMenu.
        case 0:
            ToastUtil.showExitDialog(this);
            break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (app.analyticsMode == 0)
            com.c.a.a_2.a(this);
        Log.v("mylog", "calllog onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v("mylog", "calllog onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (app.analyticsMode == 0)
            com.c.a.a_2.b(this);
        MyApp.currentActivity = this;
        // Stores page 1 on the app while this screen is in front.
        app.currentPage = 1;
        // onCreate has already loaded once, so the first resume loads again, and later resumes
        // pick up changes made elsewhere.
        reloadCalls();
        Log.v("mylog", "calllog onResume");
        // Focus moves to the all tab on every resume.
        allTab.setFocusable(true);
        allTab.setFocusableInTouchMode(true);
        allTab.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.v("mylog", "calllog onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v("mylog", "calllog onStop");
    }

}
