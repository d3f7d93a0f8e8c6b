/*
 * Drives the sign-up and activation screen: either a paged guide, or a form where the user picks a
 * country and, for any code other than 86, types a phone number. onCreate chooses between the
 * guide and the form, and each later resume runs checkStartupState once the form exists.
 * checkStartupState starts the background service, checks the network and the stored activation
 * state, and then shows either a progress view with status polling or the country form. doActivate
 * sends a registration packet or, once an id exists, an activation request or an SMS; replies
 * reach the listener callbacks registered in initViews, which store the id and token, start
 * polling and post results to the handler, with state shared through MyApp and the ContactRegistry
 * current contact.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beldano.um2.R;
import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.CountryInfo;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.ActivateListener;
import cn.beldano.um2.protocol.LeafServerListener;
import cn.beldano.um2.protocol.MessageListener2;
import cn.beldano.um2.protocol.ResultNotifyListener;
import cn.beldano.um2.protocol.ServerMessageListener;
import cn.beldano.um2.service.UMService;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;


import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;

/**
 * Activate Activity
 */
public class ActivateActivity extends Activity implements MessageListener2, LeafServerListener, ServerMessageListener, ActivateListener, ResultNotifyListener, OnPositionListener {
    
    /**
     * Static, so the chosen country outlives this instance and is shared by every instance. It
     * starts as code 86, and initCountry only derives it from the SIM when it has been set to
     * null.
     */
    public static CountryInfo defaultCountry = new CountryInfo("China", "中国", 86);
    /**
     * Holds the most recently created instance and is set in onCreate.
     */
    public static ActivateActivity instance = null;
    
    MyApp app;
    
    InputMethodManager inputMethodManager;
    
    /**
     * Read from the launching intent's "activateResult" extra, and 2 when that extra is absent.
     * routeOnStart treats 0 and non-zero values differently, and 1 also adds a number-in-use toast
     * for non-86 countries.
     */
    private int activateResult;
    
    /**
     * Created in initViews, so doActivate, onResult and onActivate, which all post through it,
     * depend on initViews having run. doActivate queues message 2 with a 5 s delay, and onMessage
     * and a zero onActivate result remove it.
     */
    public Handler handler;
    
    /**
     * Selects the button label: true shows the activating text, false the activate text.
     * doActivate sets it, and the startup paths reset it.
     */
    boolean activating = false;
    
    boolean restartPending = false;
    
    /**
     * Stops checkStartupState, which runs on every resume, from opening the no-network dialog
     * again until the offline auto-enter path resets the flag.
     */
    boolean netDialogShown = false;
    
    /**
     * Compared with zero in doActivate and onLeafServer. Above zero, a leaf-server notice reruns
     * doActivate, and doActivate then only sets it to 3 instead of sending a new activation
     * request.
     */
    int smsCountdown = 0;
    
    private LinearLayout contentLayout;
    
    private Button countryCodeButton;
    private Button chooseCountryButton;
    private TextView phoneLabel;
    private EditText phoneEdit;
    Button activateButton;
    Button activateForeignButton;
    private TextView userAgreementText;
    private RelativeLayout progressLayout;
    private RelativeLayout phoneNumLayout;
    
    /**
     * 界面引导相关
     */
    private MyScrollLayout scrollLayout;
    /**
     * One indicator view per guide page, taken in order from the indicator layout's children; the
     * disabled one marks the current page.
     */
    private ImageView[] pageIndicators;
    private int pageCount;
    private int currentPage;
    
    private Button startButton;
    
    private RelativeLayout mainLayout;
    
    private LinearLayout guideLayout;
    private LinearLayout backgroundLayout;
    
    /**
     * Builds the activation form and must run before any code touches its views or the handler;
     * onResume treats a non-null contentLayout as the sign that it has run. It also registers this
     * activity under one key in five listener maps and records it as the current activity, so
     * server callbacks reach it from then on.
     */
    private void initViews() {
        setContentView(R.layout.activate);
        
        contentLayout = (LinearLayout)findViewById(R.id.content_activate);
        
        countryCodeButton = (Button)findViewById(R.id.countryCode_activate);
        chooseCountryButton = (Button)findViewById(R.id.chooseCountry_activate);
        phoneLabel = (TextView)findViewById(R.id.lPhone_activate);
        phoneNumLayout = (RelativeLayout) findViewById(R.id.activte_phonenum_relative);
        phoneEdit = (EditText)findViewById(R.id.phone_activate);
        backgroundLayout = (LinearLayout) findViewById(R.id.bg_activate_allactivity);
        phoneEdit.setOnEditorActionListener(new ActivateEditorActionListener(this));
        // On reactivation the previous number is prefilled. checkStartupState clears lastNumber,
        // so later rebuilds start with an empty field.
        if(app.reactivated) {
            phoneEdit.setText(app.lastNumber);
        }
        
        activateButton = (Button)findViewById(R.id.activateButton);
        activateForeignButton = (Button)findViewById(R.id.activateButton_foreign);
        userAgreementText = (TextView)findViewById(R.id.userAgreementTV);
        progressLayout = (RelativeLayout)findViewById(R.id.progressRL_activate);
        
        // The agreement link stays hidden here; only the form branch of checkStartupState for a
        // non-zero run mode makes it visible.
        userAgreementText.setVisibility(View.GONE);
        
        if(activating) {
            activateButton.setText(R.string.activating);
            activateForeignButton.setText(R.string.activating);
        } else {
            activateButton.setText(R.string.activate);
            activateForeignButton.setText(R.string.activate);
        }
        
        // Both buttons share one listener, and initCountry decides which of the two shows.
        ActivateClickListener2 activateClickListener = new ActivateClickListener2(
                this);
        activateButton.setOnClickListener(activateClickListener);
        activateForeignButton.setOnClickListener(activateClickListener);
        
        ChooseCountryClickListener chooseCountryClickListener = new ChooseCountryClickListener(
                this);
        chooseCountryButton.setOnClickListener(chooseCountryClickListener);
        
        UserAgreementClickListener userAgreementClickListener = new UserAgreementClickListener(
                this);
        userAgreementText.setOnClickListener(userAgreementClickListener);
        
        handler = new ActivateHandler(this);
        
        app.serverMessage.listeners.put("ActivateActivity", this);
        app.activate.listeners.put("ActivateActivity", this);
        app.messageHandler2.listeners.put("ActivateActivity", this);
        app.resultNotify.listeners.put("ActivateActivity", this);
        app.leafServer.listeners.put("ActivateActivity", this);
        
        MyApp.currentActivity = ActivateActivity.this;
        
        Log.v("mylog", "activate create");
    }
    
    /**
     * Sends whichever activation step comes next for the current contact. With no id yet (index 0)
     * it sends a registration packet, and the reply arrives later through the listener callbacks.
     * With an id, it asks the activate service to activate the typed number for non-86 countries,
     * or sends the registration SMS and starts polling for 86. Every path that does not return
     * early marks the screen as activating and queues handler message 2 after 5 seconds.
     */
    void doActivate() {
        Log.v("mylog",
                "activate myUMid:"
                        + ContactRegistry.getInstance().getCurrentContact()
                                .getIndex());
        // On a China reactivation the stored backup id (key "UMidBack", 0 when missing) replaces
        // the current index. A saved id therefore skips registration and goes straight to the SMS
        // branch, while a missing backup sets the index to 0 and a new registration packet is
        // sent.
        if (app.reactivated && defaultCountry.getCode() == 86) {
            SharedPreferences preferences = getSharedPreferences("UM2config",
                    Context.MODE_PRIVATE);
            int bakUmid = preferences.getInt("UMidBack", 0);
            System.out.println("reactivate umidback==" + bakUmid);
            ContactRegistry.getInstance().getCurrentContact().setIndex(bakUmid);
        }
        if (ContactRegistry.getInstance().getCurrentContact().getIndex() == 0) {
            if (defaultCountry.getCode() != 86) {
                // Only this branch checks for an empty number, and it returns before activating is
                // set, so the button label stays unchanged.
                if(phoneEdit.getText().toString().length()<=0){
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // registration packet: type, platform, then two length-prefixed client strings
                ByteBuffer buffer = ByteBuffer.allocate(64);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.put((byte) 1);
                buffer.put(MyApp.platformType);
                buffer.put((byte) MyApp.instance.appVersion.length());
                try {
                    buffer.put(MyApp.instance.appVersion.getBytes("UTF-8"));
                    buffer.put((byte) MyApp.instance.clientModel.length());
                    buffer.put(MyApp.instance.clientModel.getBytes("UTF-8"));
                    // flip sets the limit to the number of bytes written. For example, appVersion
                    // "1.2" and a 10-character model give 1 type + 1 platform + 1 length + 3 + 1
                    // length + 10 = 17, so the limit is 17 of the 64 bytes. Each length prefix is
                    // one byte taken from the string's char count, and put throws
                    // BufferOverflowException if the contents exceed 64 bytes.
                    buffer.flip();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.v("mylog", "regist " + buffer.limit());
                // buffer.array() returns the whole backing array, so the limit argument is what
                // bounds the bytes sent.
                ChatCore.getInstance().getConnection().send(buffer.array(), buffer.limit(), 2);
            } else {
                String phone = phoneEdit.getText().toString();
                try {
                    // The encoded phone bytes go last, after their own one-byte length. Any
                    // exception from encoding or packing is caught below, and then nothing is
                    // sent.
                    byte[] phoneBytes = ByteCodec.encode(phone);
                    // China registration packet additionally carries the encoded phone number
                    ByteBuffer buffer = ByteBuffer.allocate(128);
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    buffer.put((byte) 38);
                    buffer.put(MyApp.platformType);
                    buffer.put((byte) MyApp.instance.appVersion.length());
                    buffer.put(MyApp.instance.appVersion.getBytes("UTF-8"));
                    buffer.put((byte) MyApp.instance.clientModel.length());
                    buffer.put(MyApp.instance.clientModel.getBytes("UTF-8"));
                    buffer.put((byte) phoneBytes.length);
                    buffer.put(phoneBytes);
                    // Continuing the earlier example, 11 encoded phone bytes give a limit of 17 +
                    // 1 + 11 = 29 of the 128 bytes.
                    buffer.flip();
                    Log.v("mylog", "chinaRegist " + buffer.limit());
                    ChatCore.getInstance().getConnection().send(buffer.array(), buffer.limit(), 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            
            // An id already exists on this side, so the registration packet is skipped.
            if (defaultCountry.getCode() != 86) {
                // A zero countdown sends a fresh activation request, labels the contact with the
                // typed number and stores the country code as "+" plus the code, so 44 gives
                // "+44". A non-zero countdown only resets the countdown to 3.
                if (smsCountdown == 0) {
                    ContactRegistry.getInstance().getCurrentContact().setLabel(phoneEdit.getText().toString()); 
                    app.countryCode = "+"+Integer.toString(defaultCountry.getCode());
                    app.activate.activate(defaultCountry.getCode(), phoneEdit.getText().toString());
                } else {
                    smsCountdown = 3; // resend
                }
            } else {
                // The SMS text is "[UMREG", the current index, "]" and then the sms_content
                // string, so index 1234 gives "[UMREG1234]" followed by that text; app.serverToken
                // is passed as the first argument. The rest of this block matches onMessage.
                SmsUtils.sendSms(app.serverToken, "[UMREG"+ContactRegistry.getInstance().getCurrentContact().getIndex()+"]"+getString(R.string.sms_content));
                app.foreigner = false;
                ContactRegistry.getInstance().getCurrentContact()
                .setLabel(phoneEdit.getText().toString() + "("+getString(R.string.rebind_phonenum)+")");
                
                app.countryCode = "+"+Integer.toString(defaultCountry.getCode());
                app.saveSettings(ActivateActivity.this);
                
                app.tempLogin.tempLogin();
                
                startStatusPolling();
            }
        }
        
        // Reached by every path that did not return early, including the countdown reset.
        activating = true;
        activateButton.setText(R.string.activating);
        activateForeignButton.setText(R.string.activating);
        
        // If neither onMessage nor a zero onActivate result removes message 2 first, the handler
        // receives it 5 s later.
        handler.sendEmptyMessageDelayed(2, 5000);
    }
    
    /**
     * Clears the reactivation flag even when no polling starts. Only for a non-zero index does it
     * schedule a new ActivateCheckTask on the shared app timer, run at once and then every 2000
     * ms. Each qualifying call schedules a separate task.
     */
    void startStatusPolling() {
        app.reactivated = false;
        if (ContactRegistry.getInstance().getCurrentContact().getIndex() != 0) {
            app.timer.scheduleAtFixedRate(new ActivateCheckTask(this), 0, 2000);
        }
    }
    
    /**
     * Fills the country buttons and switches the form between its two layouts. The SIM lookup runs
     * only when defaultCountry is null, so a country picked earlier, or the static default, is
     * kept.
     */
    private void initCountry() {
        if (defaultCountry == null) {
            defaultCountry = new CountryInfo("China", "中国", 86);
            if (ChooseCountryActivity.countryList.isEmpty()) {
                ChooseCountryActivity.loadCountries();
            }
            
            // Keys are the first three IMSI digits and values are calling codes held as strings. A
            // value only has an effect if some entry in ChooseCountryActivity.countryList has that
            // code, and several keys share one value; for example, "310" through "316" all give
            // "1".
            HashMap<String, String> mcc2code = new HashMap<String, String>();
            
            mcc2code.put("213", "376");
            mcc2code.put("424", "971");
            mcc2code.put("430", "971");
            mcc2code.put("431", "971");
            mcc2code.put("412", "93");
            mcc2code.put("344", "1268");
            mcc2code.put("365", "1264");
            mcc2code.put("276", "355");
            mcc2code.put("283", "374");
            mcc2code.put("631", "244");
            mcc2code.put("722", "54");
            mcc2code.put("232", "43");
            mcc2code.put("505", "61");
            mcc2code.put("400", "994");
            mcc2code.put("342", "1246");
            mcc2code.put("470", "880");
            mcc2code.put("206", "32");
            mcc2code.put("613", "226");
            mcc2code.put("284", "359");
            mcc2code.put("426", "973");
            mcc2code.put("642", "257");
            mcc2code.put("616", "229");
            mcc2code.put("350", "1441");
            mcc2code.put("528", "673");
            mcc2code.put("736", "591");
            mcc2code.put("724", "55");
            mcc2code.put("364", "1242");
            mcc2code.put("652", "267");
            mcc2code.put("257", "375");
            mcc2code.put("702", "501");
            mcc2code.put("302", "1");
            mcc2code.put("623", "236");
            mcc2code.put("629", "242");
            mcc2code.put("228", "41");
            mcc2code.put("548", "682");
            mcc2code.put("730", "56");
            mcc2code.put("624", "237");
            mcc2code.put("461", "86");
            mcc2code.put("460", "86");
            mcc2code.put("732", "57");
            mcc2code.put("712", "506");
            mcc2code.put("368", "53");
            mcc2code.put("280", "357");
            mcc2code.put("230", "420");
            mcc2code.put("262", "49");
            mcc2code.put("638", "253");
            mcc2code.put("238", "45");
            mcc2code.put("370", "1890");
            mcc2code.put("603", "213");
            mcc2code.put("740", "593");
            mcc2code.put("248", "372");
            mcc2code.put("602", "20");
            mcc2code.put("214", "34");
            mcc2code.put("636", "251");
            mcc2code.put("244", "358");
            mcc2code.put("542", "679");
            mcc2code.put("208", "33");
            mcc2code.put("628", "241");
            mcc2code.put("234", "44");
            mcc2code.put("235", "44");
            mcc2code.put("352", "1809");
            mcc2code.put("282", "995");
            mcc2code.put("742", "594");
            mcc2code.put("620", "233");
            mcc2code.put("266", "350");
            mcc2code.put("607", "220");
            mcc2code.put("611", "224");
            mcc2code.put("202", "30");
            mcc2code.put("704", "502");
            mcc2code.put("535", "1671");
            mcc2code.put("738", "592");
            mcc2code.put("454", "852");
            mcc2code.put("708", "504");
            mcc2code.put("372", "509");
            mcc2code.put("216", "36");
            mcc2code.put("510", "62");
            mcc2code.put("272", "353");
            mcc2code.put("425", "972");
            mcc2code.put("404", "91");
            mcc2code.put("406", "91");
            mcc2code.put("405", "91");
            mcc2code.put("418", "964");
            mcc2code.put("432", "98");
            mcc2code.put("274", "354");
            mcc2code.put("222", "39");
            mcc2code.put("338", "1876");
            mcc2code.put("416", "962");
            mcc2code.put("441", "81");
            mcc2code.put("440", "81");
            mcc2code.put("639", "254");
            mcc2code.put("437", "331");
            mcc2code.put("456", "855");
            mcc2code.put("467", "850");
            mcc2code.put("450", "82");
            mcc2code.put("419", "965");
            mcc2code.put("401", "327");
            mcc2code.put("457", "856");
            mcc2code.put("415", "961");
            mcc2code.put("358", "1758");
            mcc2code.put("295", "423");
            mcc2code.put("413", "94");
            mcc2code.put("618", "231");
            mcc2code.put("651", "266");
            mcc2code.put("246", "370");
            mcc2code.put("270", "352");
            mcc2code.put("247", "371");
            mcc2code.put("606", "218");
            mcc2code.put("604", "212");
            mcc2code.put("212", "377");
            mcc2code.put("259", "373");
            mcc2code.put("646", "261");
            mcc2code.put("610", "223");
            mcc2code.put("414", "95");
            mcc2code.put("428", "976");
            mcc2code.put("455", "853");
            mcc2code.put("354", "1664");
            mcc2code.put("278", "356");
            mcc2code.put("617", "230");
            mcc2code.put("472", "960");
            mcc2code.put("650", "265");
            mcc2code.put("334", "52");
            mcc2code.put("502", "60");
            mcc2code.put("643", "258");
            mcc2code.put("649", "264");
            mcc2code.put("614", "227");
            mcc2code.put("621", "234");
            mcc2code.put("710", "505");
            mcc2code.put("204", "31");
            mcc2code.put("242", "47");
            mcc2code.put("429", "977");
            mcc2code.put("536", "674");
            mcc2code.put("530", "64");
            mcc2code.put("422", "968");
            mcc2code.put("714", "507");
            mcc2code.put("716", "51");
            mcc2code.put("547", "689");
            mcc2code.put("537", "675");
            mcc2code.put("515", "63");
            mcc2code.put("410", "92");
            mcc2code.put("260", "48");
            mcc2code.put("330", "1787");
            mcc2code.put("268", "351");
            mcc2code.put("744", "595");
            mcc2code.put("427", "974");
            mcc2code.put("226", "40");
            mcc2code.put("250", "7");
            mcc2code.put("420", "966");
            mcc2code.put("540", "677");
            mcc2code.put("633", "248");
            mcc2code.put("634", "249");
            mcc2code.put("240", "46");
            mcc2code.put("525", "65");
            mcc2code.put("293", "386");
            mcc2code.put("231", "421");
            mcc2code.put("619", "232");
            mcc2code.put("292", "378");
            mcc2code.put("608", "221");
            mcc2code.put("637", "252");
            mcc2code.put("746", "597");
            mcc2code.put("626", "239");
            mcc2code.put("706", "503");
            mcc2code.put("417", "963");
            mcc2code.put("653", "268");
            mcc2code.put("622", "235");
            mcc2code.put("615", "228");
            mcc2code.put("520", "66");
            mcc2code.put("436", "992");
            mcc2code.put("438", "993");
            mcc2code.put("605", "216");
            mcc2code.put("539", "676");
            mcc2code.put("286", "90");
            mcc2code.put("374", "1809");
            mcc2code.put("466", "886");
            mcc2code.put("640", "255");
            mcc2code.put("255", "380");
            mcc2code.put("641", "256");
            mcc2code.put("316", "1");
            mcc2code.put("315", "1");
            mcc2code.put("310", "1");
            mcc2code.put("311", "1");
            mcc2code.put("312", "1");
            mcc2code.put("313", "1");
            mcc2code.put("314", "1");
            mcc2code.put("748", "598");
            mcc2code.put("434", "233");
            mcc2code.put("360", "1784");
            mcc2code.put("734", "58");
            mcc2code.put("452", "84");
            mcc2code.put("421", "967");
            mcc2code.put("655", "27");
            mcc2code.put("645", "260");
            mcc2code.put("648", "263");
            
            // With a readable IMSI its first three digits select the code; for example, an IMSI
            // starting "460" gives "86", and the loop below then picks the list entry with code
            // 86. With no IMSI, the literal default string is parsed instead.
            String imsi = SmsUtils.getImsi(this);
            String code = "461";
            if (SmsUtils.getImsi(this) != null
                    && SmsUtils.getImsi(this).length() > 0) {
                code = mcc2code.get(imsi.substring(0, 3));
            }
            // Takes the first country whose numeric code equals the parsed value. With no match,
            // defaultCountry stays the China entry created above.
            for (int n = 0; n < ChooseCountryActivity.countryList.size(); n++) {
                if (ChooseCountryActivity.countryList.get(n).getCode() == Integer
                        .parseInt(code)) {
                    defaultCountry = ChooseCountryActivity.countryList.get(n);
                    break;
                }
            }
        }
        
        countryCodeButton.setText("+" + defaultCountry.getCode());
        chooseCountryButton.setText(defaultCountry.getName());
        
        // Any code other than 86 shows the phone field and its label and hides the main button,
        // which leaves the foreign button for input. For 86 the phone row is removed and the main
        // button is shown.
        if (defaultCountry.getCode() != 86) {
            phoneLabel.setVisibility(View.VISIBLE);
            phoneNumLayout.setVisibility(View.VISIBLE);
            activateButton.setVisibility(View.GONE);
        } else {
            phoneLabel.setVisibility(View.INVISIBLE);
            phoneNumLayout.setVisibility(View.GONE);
            activateButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Called from onCreate when the guide is skipped. A zero activateResult either hands over to
     * InviteActivity on first run or builds nothing; any other value builds the form with
     * activating reset. In the zero, non-first-run case contentLayout stays null, so onResume
     * skips checkStartupState.
     */
    public void routeOnStart() {
        if (activateResult == 0) {
            if (app.firstIn) {
                Intent intent = new Intent(this, InviteActivity.class);
                intent.putExtra("isFirst", true);
                startActivity(intent);
                // Nothing is built on this path, so the screen ends before onResume reads its views.
                finish();
            }
            
        } else {
            if (defaultCountry != null
                    && defaultCountry.getCode() != 86) {
                // The number-in-use toast appears only for result 1 with a non-86 country.
                if (activateResult == 1) {
                    ToastUtil.showShortToast(this,
                            getString(R.string.activate_phone_num_used));
                }
            }
            
            activating = false;
            initViews();
        }
        ToastUtil.cancelToast();
    }
    
    /**
     * 当前导航界面
     */
    @Override
    public void onPositionSelected(int position) {
        // Ignores positions outside 0..pageCount-1 and repeats of the current page. With 3 pages,
        // moving from 0 to 2 re-enables indicator 0 and disables indicator 2, while position 3
        // changes nothing.
        if (position < 0 || position > pageCount - 1 || currentPage == position) {
            return;
        }
        pageIndicators[currentPage].setEnabled(true);
        pageIndicators[position].setEnabled(false);
        currentPage = position;
    }
    
    /**
     * Result 0 stores the returned id, marks the app activated only when message is non-empty
     * (that text then becomes the contact label), saves the settings and starts polling. Results 1
     * and 2 are copied into arg1. For 0 or any other value, arg1 stays at its default 0, and the
     * message is sent in every case.
     */
    @Override
    public void onResult(int result, int umid, String message) {
        Log.i("mylog", "收到密码登录结果" + result);
        
        Message msg = handler.obtainMessage();
        
        switch (result) {
        case 0:
            if (message.equals("")) {
                app.activated = false;
            } else {
                app.activated = true;
                ContactRegistry.getInstance().getCurrentContact().setLabel(message);
            }
            ContactRegistry.getInstance().getCurrentContact().setIndex(umid);
            // Stores the current IMSI so checkStartupState can later tell whether the SIM has
            // changed.
            app.imsi = SmsUtils.getImsi(ActivateActivity.this);
            app.saveSettings(this);
            
            startStatusPolling();
            break;
        case 1:
            msg.arg1 = 1;
            break;
        case 2:
            msg.arg1 = 2;
            break;
        }
        
        msg.sendToTarget();
    }
    
    /**
     * Mirrors the 86 branch of doActivate once the id and token arrive. It stores both, sends the
     * "[UMREG<id>]" SMS, cancels pending message 2, labels the contact with the typed number plus
     * the rebind suffix, saves, logs in temporarily and starts polling.
     */
    @Override
    public void onMessage(int umid, String token) {
        ContactRegistry.getInstance().getCurrentContact().setIndex(umid);
        app.serverToken = token;
        
        Log.v("mylog", "activate getChinaRegist" + umid + token);
        
        SmsUtils.sendSms(app.serverToken, "[UMREG"+ContactRegistry.getInstance().getCurrentContact().getIndex()+"]"+getString(R.string.sms_content));
        
        handler.removeMessages(2);
        app.foreigner = false;
        
        ContactRegistry.getInstance().getCurrentContact()
        .setLabel(phoneEdit.getText().toString() + "("+getString(R.string.rebind_phonenum)+")");
        
        app.countryCode = "+"+Integer.toString(defaultCountry.getCode());
        app.saveSettings(ActivateActivity.this);
        
        app.tempLogin.tempLogin();
        
        startStatusPolling();
    }
    
    /**
     * Reruns doActivate only while the countdown is above zero; at zero the notice is ignored.
     */
    @Override
    public void onLeafServer(String ip, int port) {
        if (smsCountdown > 0)
            doActivate();
    }
    
    /**
     * Runs on each resume once the form exists. It makes sure UMService is running, handles the
     * offline case and schedules ActivateCheckRunnable after 5 s. It then uses the run mode and
     * stored state to choose between a progress view with polling, a direct start of MainActivity,
     * and the country form.
     */
    @SuppressWarnings("deprecation")
    public void checkStartupState()
    {
        // getRunningServices(30) returns at most 30 services, and the match is made on the
        // service's class name string.
        ActivityManager myManger = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManger
                .getRunningServices(30);
        
        boolean isServiceRunning = false;
        
        for (int i = 0; i < runningService.size(); i++) {
            if ("cn.beldano.um2.service.UMService".equals(
                    runningService.get(i).service.getClassName())) {
                isServiceRunning = true;
                
                break;
            }
        }
        
        if (isServiceRunning == false) {
            startService(new Intent(this, UMService.class));
        }
        
        Log.i("ActivateActivity", "init umid:"
                + ContactRegistry.getInstance().getCurrentContact()
                .getIndex() + "isActivated:" + app.activated + ": reactivated:"
                + app.reactivated + "\n");
        
        // An empty network type string counts as no connection.
        if(SmsUtils.getNetworkType(this).equals("")) {
            // no network connection
            
            if(app.activated || ContactRegistry.getInstance().getCurrentContact().getIndex() != 0) { // auto enter
                netDialogShown = false;
                // show logo
                
                progressLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                
                if (!MyApp.instance.autoEnter)
                    app.syncContacts();
                
                startStatusPolling();
            } else {
                Log.v("mylog", "MyApp showCheckNetDialog");
                
                if(!netDialogShown) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    
                    builder.setTitle(R.string.prompt);
                    builder.setMessage(R.string.no_network_prompt);
                    
                    builder.setPositiveButton(R.string.confirm,
                            new ActivateNetworkSettingsListener(this));
                    
                    AlertDialog dialog = builder.create();
                    netDialogShown = true;
                    dialog.show();
                }
                // show prompt view
            }
        }
        
        // A new Handler binds to the calling thread's looper, which is the main thread when called
        // from onResume; each resume posts one more runnable.
        new Handler().postDelayed(new ActivateCheckRunnable(this), 5000);
        
        Log.i("ActivateActivity", "initWindow umid:"
                + ContactRegistry.getInstance().getCurrentContact()
                .getIndex() + "isActivated:" + app.activated + ": reactivated:"
                + app.reactivated + "\n" + SmsUtils.getImsi(ActivateActivity.this) + "imsi"
                + app.imsi);
        // Both run modes share the first test: an id without activation and not reactivating shows
        // progress and polls. In a non-zero run mode any activation also goes to progress. In mode
        // 0 it also needs the IMSI to equal the saved one; otherwise the form is rebuilt for a new
        // activation.
        if (app.runMode != 0) {
            if (ContactRegistry.getInstance().getCurrentContact()
                    .getIndex() != 0 && !app.activated && !app.reactivated) {
                progressLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                
                startStatusPolling();
            } else if (app.activated) {
                progressLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                
                startStatusPolling();
            } else {
                initCountry();
                
                contentLayout.setVisibility(View.VISIBLE);
                // The main button is made visible after initCountry, so in this run mode it shows
                // even for non-86 countries, where initCountry hid it.
                activateButton.setVisibility(View.VISIBLE);
                userAgreementText.setVisibility(View.VISIBLE);
                
                activating = false;
                activateButton.setText(R.string.activate);
                activateForeignButton.setText(R.string.activate);
            }
        } else {
            if (ContactRegistry.getInstance().getCurrentContact()
                    .getIndex() != 0 && !app.activated && !app.reactivated) {
                progressLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                
                startStatusPolling();
            }  else if (app.activated && SmsUtils.getImsi(ActivateActivity.this).equals(app.imsi)) {
                // 激活且imsi未发生变化 
                progressLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                
                // With autoEnter, MainActivity starts at once and no polling is scheduled.
                if (app.autoEnter)
                    // 自动进入业务界面
                    startActivity(new Intent(this, MainActivity.class));
                else
                    startStatusPolling();
            } else {
                initCountry();
                
                contentLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                
                activating = false;
                activateButton.setText(R.string.activate);
                activateForeignButton.setText(R.string.activate);
            }
        }
        // Cleared so that later initViews calls on reactivation prefill nothing.
        app.lastNumber ="";
    }
    
    /**
     * Mirrors the non-86 branch of doActivate for a registration reply. It stores the id and token
     * and, only when the id is non-zero, sends the activation request with the typed number; a
     * zero id leaves the form as it is.
     */
    @Override
    public void onServerMessage(int umid, String token) {
        ContactRegistry.getInstance().getCurrentContact().setIndex(umid);
        app.serverToken = token;
        
        Log.v("mylog", "activate getRegistResult" + umid + token);
        
        if (ContactRegistry.getInstance().getCurrentContact()
                .getIndex() != 0) {
            ContactRegistry.getInstance().getCurrentContact().setLabel(phoneEdit.getText().toString()); 
            app.countryCode = "+"+Integer.toString(defaultCountry.getCode());
            app.activate.activate(defaultCountry.getCode(),
                    phoneEdit.getText().toString());
        }
    }
    
    /**
     * Result 0 cancels pending message 2 and starts polling, and 1 sends arg1 4 to the handler.
     * Any other value resets app state, clears the preferences and exits the app, so that outcome
     * is terminal. A message is obtained in every case but sent only for 1.
     */
    @Override
    public void onActivate(int result) {
        Log.v("mylog", "activate getActivateResult" + result);
        
        Message msg = Message.obtain(handler);
        
        switch (result) {
        case 0:
            handler.removeMessages(2);
            startStatusPolling();
            break;
        case 1:
            msg.arg1 = 4;
            msg.sendToTarget();
            break;
        default:
            MyApp.resetState(app);
            app.clearPreferences(app);
            SmsUtils.exitApp();
            break;
        }
    }
    
    /**
     * 初始化引导界面
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // app is fetched first because routeOnStart and initViews read it. requestWindowFeature
        // has to come before any setContentView, which the guide branch or routeOnStart calls
        // below. The guide shows when "isShowGuidePage" (true by default) allows it, unless this
        // is a reactivation or platformType is 11.
        Log.v("mylog", "ActivateAct onCreate");
        app = (MyApp) getApplication();
        
        MyApp.currentActivity = ActivateActivity.this;
        ActivateActivity.instance = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    
        inputMethodManager = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
       
        
        Intent onHandler = getIntent();
        // Falls back to 2 when the extra is missing, which routeOnStart treats as a non-zero
        // result.
        activateResult = onHandler.getIntExtra("activateResult", 2);
        
        // 获取SharedPreferences对象
        SharedPreferences config = getSharedPreferences("UM2config",
                Context.MODE_PRIVATE);
        app.showGuidePage = config.getBoolean("isShowGuidePage", true);
        
        // The cleared flag is committed, so later launches also skip the guide.
        if (app.reactivated) { // do not show guide page on reactivate
            activating = false;
            app.showGuidePage = false;
            SharedPreferences preferences = getSharedPreferences("UM2config",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isShowGuidePage", false);
            editor.commit();
        }
        
        if(MyApp.platformType==11) {
            app.showGuidePage = false;
        }
        
        // 为true，展示导航；否则，展示激活界面
        if (app.showGuidePage) {
            
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 设置默认显示的当前窗口
            setContentView(R.layout.guide_page);
            
            scrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);// 拖拽布局
            guideLayout = (LinearLayout) findViewById(R.id.llayout);
            
            // 初始化常用控件实例
            mainLayout = (RelativeLayout) findViewById(R.id.mainRLayout);
            startButton = (Button) findViewById(R.id.startBtn);
            startButton.setOnClickListener(startClickListener);
            
            // 获取滚动布局的子View数目
            pageCount = scrollLayout.getChildCount();
            // The indicator count follows the scroll layout's child count, so the indicator layout
            // needs at least that many ImageView children.
            pageIndicators = new ImageView[pageCount];
            
            // 依下标重新指定当前ImageView对象的引用
            for (int i = 0; i < pageCount; i++) {
                // 指定llayout的子孩子ImageView
                pageIndicators[i] = (ImageView) guideLayout.getChildAt(i);
                // 启动时，将所有child View都打开
                pageIndicators[i].setEnabled(true);
                // 为ImageView指定child ID
                pageIndicators[i].setTag(i);
            }
            
            currentPage = 0;// 当前界面下标为0
            // A disabled indicator marks the current page, the same rule onPositionSelected keeps.
            pageIndicators[currentPage].setEnabled(false);// 0（当前）页设置为false
            
            // 设置监听 滚动到哪一页
            scrollLayout.setPageListener(this);
        } else {
            routeOnStart();
        }
        
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Initialised when the instance is constructed, before onCreate runs.
     */
    private android.view.View.OnClickListener startClickListener = new ActivateStartClickListener(
            this);
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the one onMenuItemSelected handles as exit.
        menu.add(0, 0, 0, R.string.exit);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected void onDestroy() {
        // Flow stats are saved both here and in onPause.
        super.onDestroy();
        
        // Listeners are removed under the same key they were added with in initViews.
        app.saveFlowStats("flow", app.flowStats);
        
        app.activate.listeners.remove("ActivateActivity");
        app.messageHandler2.listeners.remove("ActivateActivity");
        app.leafServer.listeners.remove("ActivateActivity");
        app.serverMessage.listeners.remove("ActivateActivity");
        app.resultNotify.listeners.remove("ActivateActivity");
        
        Log.v("mylog", "activate destory");
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        boolean res = false;
        
        // Back is consumed and the screen only closes through the dialog's confirm listener; other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle(R.string.prompt)
                    .setMessage("你确定要退出系统吗？")
                    .setNegativeButton(R.string.cancel,
                            new ActivateDialogListener(this))
                    .setPositiveButton(R.string.confirm,
                            new ExitDialogListener(this)).show();
            
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        
        return res;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Id 0 exits the app, and every item still reaches the default handler afterwards.
        switch (item.getItemId()) {
        case 0:
            ToastUtil.cancelToast();
            
            SmsUtils.exitApp();
            
            break;
        }
        
        return super.onMenuItemSelected(featureId, item);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (app.runMode == 0) {
            com.c.a.a_2.a(this);
        }
        // Saved on every pause as well as in onDestroy.
        app.saveFlowStats("flow", app.flowStats);
        
        Log.v("mylog", "activate pause");
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        
        restartPending = false;
        
        if (app.runMode == 0) {
            // A changed SIM rebuilds the screen.
            if (!SmsUtils.getImsi(this).equals(app.imsi))
                initViews();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        Log.v("mylog", "activate stop");
    }
    
    @Override
    protected void onResume() {
        
        // For non-86 countries the soft keyboard is toggled. For 86, the activation background is
        // applied once the form views exist.
        if(defaultCountry.getCode() != 86) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
        } else if (backgroundLayout != null) {
            backgroundLayout.setBackgroundResource(R.drawable.bg_activate);
        }
        
        // Set again on every resume, as in onCreate and initViews.
        MyApp.currentActivity = ActivateActivity.this;
        
        if (app.runMode == 0) {
            com.c.a.a_2.b(this);
        }
        Log.i("mylog", "onResume isShowGuidePage" + app.showGuidePage);
       
        // The guide page is shown only once: the first resume after it stores the flag as false,
        // and later resumes run the startup check once the activation views are built.
        if(!app.showGuidePage) {
            if (contentLayout != null)
                checkStartupState();
        }else {
            app.showGuidePage = false;
            SharedPreferences config = getSharedPreferences("UM2config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = config.edit();
            editor.putBoolean("isShowGuidePage", false);
            editor.putString("flagnouse", "asdfdsa");
            editor.commit();
        }
        // With the guide page shown, initViews has not run, so contentLayout is null here and the
        // background is left as is.
        if(contentLayout != null && contentLayout.getVisibility()==View.GONE){
            // Any startup path that hid the form, such as the progress view, switches to the login
            // background.
            backgroundLayout.setBackgroundResource(R.drawable.bg_activate_login);
        }
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        Log.v("mylog", "activate start");
    }
    
}
