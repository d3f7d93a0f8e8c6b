/*
 * Shows the details of one call-log entry, picked by index from the static adapter of
 * CallLogActivity, and wires buttons for calling, messaging, inviting, editing the contact and
 * deleting. onCreate opens a CallLogDao that stays open until onDestroy. It then fills in fallback
 * name and number strings, looks up umid in ContactRegistry by number, and maps the record's type
 * code to a label. A non-zero umid shows the icon instead of the invite button, and a known
 * contact name turns the add button into an edit button. The listeners and CallDetailHandler
 * receive this activity, and a successful result for request code 0 schedules a
 * CallDetailFinishTask five seconds later.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.CallLogDao;
import cn.beldano.um2.data.CallRecord;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CallDetailActivity extends Activity {

    String number;
    String contactName;
    /**
     * Index from the ContactRegistry entry for the number, or 0 when the registry has no entry for
     * it.
     */
    int umid;
    CallRecord callLog;

    Button addButton;

    private String callTypeText = null;

    /**
     * Starts true and is set false when the record already has a name, or through
     * clearShowAddButton.
     */
    boolean showAddButton = true;

    Handler handler = new CallDetailHandler(this);
    MyApp app;
    CallLogDao callLogDb;

    /**
     * Static reference, assigned first in onCreate, to the most recently created detail screen.
     */
    public static CallDetailActivity instance;

    // 联系人已保存后不再显示添加
    static void clearShowAddButton(CallDetailActivity activity) {
        activity.showAddButton = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 0 with RESULT_OK schedules anything; the task is queued on app.timer
        // to run 5000 ms later.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            app.timer.schedule(new CallDetailFinishTask(this, resultCode), 5000);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        // The DAO opened here stays open for the whole screen and is closed in onDestroy.
        callLogDb = new CallLogDao(this);
        callLogDb.open();

        app = (MyApp) getApplication();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.calldetail);

        // Position in the logs list of CallLogActivity's static adapter; the default -1 applies
        // when the extra is absent.
        int index = this.getIntent().getIntExtra("linkmanIndex", -1);

        callLog = (CallRecord) CallLogActivity.callLogAdapter.logs.get(index);// 根据索引获取通话记录
        contactName = callLog.getName();
        if (contactName == null || contactName.equals("")) {
            contactName = getString(R.string.unknown_contact);
        }
        number = callLog.getNumber();
        // A stored number of "-1" is replaced by the unknown string, and that replaced text is
        // then used for the registry lookup and every number view.
        if (number.equals("-1")) {
            number = getString(R.string.unknown);
        }
        // 查找通讯录，获取umid
        if (contactName != null && !contactName.equals("")) {
            Map<String, ChoiceSetting> contactsMap = ContactRegistry.getInstance().getContacts();
            // The registry map is keyed by the number string, so a number with no entry leaves
            // umid at 0.
            ChoiceSetting settting = contactsMap.get(number);
            if (settting == null) {
                umid = 0;
            } else {
                umid = settting.getIndex();
            }
        }

        // 通话记录的类型
        switch (callLog.getType()) {
        // Each type code from 1 to 7 maps to one string resource; any other code leaves
        // callTypeText null when it is set on the type view.
        case 1:
            callTypeText = getString(R.string.call_incoming);
            break;
        case 2:
            callTypeText = getString(R.string.call_exhalation);
            break;
        case 3:
            callTypeText = getString(R.string.call_missed);
            break;
        case 4:
            callTypeText = getString(R.string.voip_phone_call);
            break;
        case 5:
            callTypeText = getString(R.string.umcall_incoming);
            break;
        case 6:
            callTypeText = getString(R.string.umcall_exhalation);
            break;
        case 7:
            callTypeText = getString(R.string.umcall_missed);
            break;
        default:
            break;
        }
        // Formats the record's millisecond date as yy-MM-dd HH:mm in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm");
        Date date = new Date(callLog.getDate());
        long callDuration = callLog.getDuration();
        // The record's timestamp value is what formatFlow renders in the flow view.
        long flow = callLog.getTimestamp();
        // 控制view上的值

        ((TextView) findViewById(R.id.link_name)).setText(contactName);
        ((TextView) findViewById(R.id.link_telephone)).setText(number);
        ((TextView) findViewById(R.id.textview_number_net)).setText(number);
        ((TextView) findViewById(R.id.textview_number)).setText(number);
        ((TextView) findViewById(R.id.textview_type)).setText(callTypeText);
        ((TextView) findViewById(R.id.textview_date)).setText(format.format(date));
        ((TextView) findViewById(R.id.textview_calllength)).setText(StringUtils.formatDuration(callDuration));
        ((TextView) findViewById(R.id.textview_callflow)).setText(StringUtils.formatFlow(flow));
        /**
         ******************** 按钮事件
         */

        Button inviteButton = (Button) findViewById(R.id.calldetailButton_invite);
        ImageView iconImageView = (ImageView) findViewById(R.id.icon_imageView);
        // With umid 0 the invite button stays visible and gets the SMS invite listener; otherwise
        // it is removed from the layout and the icon is shown.
        if (umid != 0) {
            inviteButton.setVisibility(Button.GONE);
            iconImageView.setVisibility(ImageView.VISIBLE);
        } else {
            inviteButton.setOnClickListener(new InviteSmsClickListener(this));
        }
        ((Button) findViewById(R.id.backButton_calldetail)).setOnClickListener(new BackClickListener3(this));
        addButton = (Button) findViewById(R.id.addButton_calldetail);
        // Compared against the fallback string, so any record with a real name gets the edit
        // image; the same listener is attached in both states.
        if (!contactName.equals(getString(R.string.unknown_contact))) {
            addButton.setBackgroundResource(R.drawable.x_edit_image);
            showAddButton = false;
        }
        ContactEditClickListener editListener = new ContactEditClickListener(this);
        addButton.setOnClickListener(editListener);

        ImageButton phoneCall = (ImageButton) this.findViewById(R.id.ordinary_phone_btn);
        phoneCall.setOnClickListener(new OrdinaryPhoneClickListener(this));
        ImageButton smsCall = (ImageButton) this.findViewById(R.id.ordinary_message_btn);
        smsCall.setOnClickListener(new SendSmsClickListener(this));

        Button delete = (Button) this.findViewById(R.id.delete_log_btn);
        delete.setOnClickListener(new DeleteCallLogClickListener(this));

        this.findViewById(R.id.number_layout_net);
        ImageButton freePhone = (ImageButton) this.findViewById(R.id.free_phone_btn);
        freePhone.setImageResource(R.drawable.x_free_phone);
        freePhone.setOnClickListener(new CallNumberClickListener(this));
        ImageButton freeMessage = (ImageButton) this.findViewById(R.id.free_message_btn);
        freeMessage.setImageResource(R.drawable.x_free_message);
        freeMessage.setOnClickListener(new RedialClickListener2(this));
    }

    @Override
    protected void onDestroy() {
        // Closes the DAO opened in onCreate.
        callLogDb.close();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs only when app.analyticsMode is 0, matching the call in onResume.
        if (app.analyticsMode == 0)
            com.c.a.a_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as the app's current activity each time it comes to the front.
        MyApp.currentActivity = this;
        if (app.analyticsMode == 0)
            com.c.a.a_2.b(this);
    }

}
