/*
 * Runs the settings screen, binding rows, checkboxes and dialogs to values held in MyApp.instance.
 * onCreate registers the activity under the key "OthersActivity" in the message and command
 * listener maps, and onDestroy removes it. Callbacks from those maps are passed to StatusHandler
 * as Messages, with arg1 telling their kind apart. onResume refreshes the verification state,
 * codec radios, network name and enterprise buttons, then restarts a one-second timer task that
 * onPause cancels. Dialog ids 1 and 2 are built in onCreateDialog.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.CodecType;
import cn.beldano.um2.protocol.CommandListener;
import cn.beldano.um2.protocol.MessageListener;
import cn.beldano.um2.protocol.UpdateInfoHandler;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.MenuDialog;

import java.util.Timer;

public class OthersActivity
  extends Activity
  implements MessageListener, CommandListener
{
  EditText nameEditView;
  Button editButton;
  TextView nameView;
  TextView phoneNumView;
  Context context;
  /**
   * A StatusHandler created near the end of onCreate; arg1 is 1 for forwarded messages and 2 for
   * command results.
   */
  private Handler resultHandler;
  InputMethodManager inputMethodManager;
  private Timer refreshTimer;
  private TextView netNameView;
  private String callMethodText;
  TextView callMethodView;
  MyApp myApp;
  private Button exitButton;
  /**
   * Static, so it is shared by every instance; it is sent as the "timertask" extra when
   * verification starts.
   */
  static int timerTaskIndex = 0;
  private TextView activatedView;
  private Button verificationCodeButton;
  RelativeLayout enterpriseLayout;
  private Button loginButton;
  RadioButton  flowRadio, qualityRadio;

  public static void openWirelessSettings(Context paramContext)
  {
    // Opens the system wireless settings screen; a null context does nothing.
    if (paramContext != null)
      paramContext.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
  }
  
  /**
   * The Timer created here is replaced by a fresh one on each onResume and cancelled in onPause.
   */
  public OthersActivity()
  {
    this.context = this;
    refreshTimer = new Timer();
  }

  static void showSetUsernameDialog(OthersActivity paramActivity, Context paramContext)
  {
    // NameConfirmListener and NameCancelListener both get the activity to act on; the context only
    // hosts the dialog.
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramContext);
    localBuilder.setTitle(R.string.prompt);
    localBuilder.setMessage(R.string.other_set_username_prompt);
    localBuilder.setPositiveButton(R.string.confirm, new NameConfirmListener(paramActivity));
    localBuilder.setNegativeButton(R.string.cancel, new NameCancelListener(paramActivity));
    localBuilder.show();
  }

  private String getNetworkDescription() {
	  String str = SmsUtils.getNetworkName(this);
	  // A null or empty network name is shown as the no_network text.
	  if((null == str) || (0 == str.length()) || ("".equals(str)))
	      str = getString(R.string.no_network);
	  return str;
  }

  // Unverified numbers with country code 86 go to code verification, all others are asked to rebind
  static void startPhoneVerification(OthersActivity paramActivity)
  {
    // The else-if condition is the exact opposite of this one, so one branch always runs: an
    // activated account or a non-86 code gets the rebind prompt.
    if (!paramActivity.myApp.activated && ActivateActivity.defaultCountry.getCode() == 86)
    {
      Intent localIntent = new Intent(paramActivity, Activate_VerificationcodeActivity.class);
      localIntent.putExtra("timertask", timerTaskIndex);
      paramActivity.startActivity(localIntent);
    }
    else if (paramActivity.myApp.activated || ActivateActivity.defaultCountry.getCode() != 86)
    {
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramActivity);
      localBuilder.setMessage(R.string.rebind_phonenum_prompt);
      localBuilder.setPositiveButton(R.string.yes, new RebindConfirmListener(paramActivity));
      // With no listener, "no" just closes the dialog.
      localBuilder.setNegativeButton(R.string.no, null);
      localBuilder.create().show();
    }
  }
  
  public final void refreshEnterpriseButtons()
  {
      // enterpriseMode decides both the layout's visibility and whether the button offers to leave
      // or to log in.
      if(MyApp.instance.enterpriseMode)
      {
          this.enterpriseLayout.setVisibility(View.VISIBLE);
          this.loginButton.setText("退出企业");
      }else{
          this.loginButton.setText("登录企业");
          this.enterpriseLayout.setVisibility(View.GONE);
      }
  }
  
  @Override
  public final void onResult(int paramInt)
  {
    // Only result code 0 is forwarded; any other code is dropped.
    if (paramInt == 0)
    {
      Message localMessage = Message.obtain(this.resultHandler);
      localMessage.arg1 = 2;
      localMessage.sendToTarget();
    }
  }
  
  @Override
  public final void onMessage(int paramInt1, String paramString, int paramInt2)
  {
    // Only type 0 is forwarded, with the text in obj and the second number in arg2.
    if (paramInt1 == 0)
    {
      Message localMessage = Message.obtain(this.resultHandler);
      localMessage.arg1 = 1;
      localMessage.obj = paramString;
      localMessage.arg2 = paramInt2;
      localMessage.sendToTarget();
    }
  }
  
  @Override
  public void onBackPressed()
  {
    // Back shows the exit dialog instead of closing the activity.
    ToastUtil.showExitDialog(this.context);
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
	// Start time for the duration logged at the end of onCreate.
	long t = System.currentTimeMillis();
    this.myApp = MyApp.instance;
    super.onCreate(paramBundle);
    setContentView(R.layout.others);
    Button test = (Button)findViewById(R.id.test);
    test.setOnClickListener(new GobleTestClickListener(this));
    test.setVisibility(View.GONE);
    this.inputMethodManager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
    LinearLayout localLinearLayout1 = (LinearLayout)findViewById(R.id.helpLinear);
    LinearLayout localLinearLayout2 = (LinearLayout)findViewById(R.id.guideLinear);
    LinearLayout localLinearLayout3 = (LinearLayout)findViewById(R.id.callmethodLinear);
    LinearLayout localLinearLayout4 = (LinearLayout)findViewById(R.id.flowStatLinear);
    LinearLayout localLinearLayout5 = (LinearLayout)findViewById(R.id.inviteFriendLinear);
    LinearLayout localLinearLayout6 = (LinearLayout)findViewById(R.id.netSetLinear);
    LinearLayout localLinearLayout7 = (LinearLayout)findViewById(R.id.aboutLinear);
    LinearLayout feedback_LL = (LinearLayout)findViewById(R.id.feedback_LL);
    LinearLayout updateCheckLinear = (LinearLayout)findViewById(R.id.updateCheckLinear);
    LinearLayout debugLinear = (LinearLayout)findViewById(R.id.debugLinear);
    LinearLayout recommend = (LinearLayout)findViewById(R.id.others_linelayout_recommend);
    LinearLayout addressBookLeLInear = (LinearLayout)findViewById(R.id.others_addressbook_internet_Linear);
    LinearLayout personal_information_Linear = (LinearLayout)findViewById(R.id.others_personal_information_Linear);
    LinearLayout personal_systemset = (LinearLayout)findViewById(R.id.other_systemset_layout);
    personal_systemset.setVisibility(View.VISIBLE);
    personal_systemset.setOnClickListener(new SystemSettingClickListener(this));
    this.exitButton = ((Button)findViewById(R.id.other_exit));
    this.exitButton.setOnClickListener(new OthersUtilClickListener(this));
    this.editButton = ((Button)findViewById(R.id.editButton_others));
    this.netNameView = ((TextView)findViewById(R.id.netName));
    this.netNameView.setText(getString(R.string.current_network_colon) + getNetworkDescription());
    this.callMethodView = ((TextView)findViewById(R.id.callmethod_textView));
    // Values 0, 1 and 2 pick a label; any other value leaves callMethodText null.
    switch (this.myApp.defaultWay)
    {
    case 1: 
      this.callMethodText = getString(R.string.voip_phone_call);
      break;
    case 0: 
      this.callMethodText = getString(R.string.umcall_network_phone);
      break;
    case 2: 
      this.callMethodText = getString(R.string.phone);
      break;
    }
    this.callMethodView.setText(getString(R.string.default_call_colon) + this.callMethodText);
    localLinearLayout1.setOnClickListener(new HelpClickListener(this));
    // Channel 0 hides the guide row.
    if (this.myApp.channel == 0)
    {
      localLinearLayout2.setVisibility(View.GONE);
      localLinearLayout2.setOnClickListener(new GuideClickListener2(this));
    }
    FirstDialogClickListener firstDialogListener = new FirstDialogClickListener(this);
    this.enterpriseLayout = (RelativeLayout)findViewById(R.id.enterprise_btn);
    this.enterpriseLayout.setOnClickListener(new EnterpriseEntryClickListener(this));
    this.loginButton = ((Button)findViewById(R.id.login));
    refreshEnterpriseButtons();
    this.loginButton.setVisibility(View.VISIBLE);
    this.loginButton.setVisibility(View.GONE);
    this.loginButton.setOnClickListener(new EnterpriseClickListener(this));
    this.editButton.setOnClickListener(firstDialogListener);
    localLinearLayout3.setOnClickListener(new SecondDialogClickListener(this));
    FlowStatClickListener flowStatListener = new FlowStatClickListener(this);
    personal_information_Linear.setOnClickListener(new PersonalCardClickListener(this));
    localLinearLayout4.setOnClickListener(flowStatListener);
    localLinearLayout5.setOnClickListener(new InviteClickListener2(this));
    localLinearLayout6.setOnClickListener(new OthersRefreshClickListener(this));
    localLinearLayout7.setOnClickListener(new AboutClickListener2(this));
    this.nameView = ((TextView)findViewById(R.id.others_name));
    this.nameEditView = ((EditText)findViewById(R.id.others_name_edit));
    TextView idView = (TextView)findViewById(R.id.others_UMid);
    this.phoneNumView = ((TextView)findViewById(R.id.others_phonenum));
    
    // An empty name shows the not_set text and sets nameDefaulted; either text is underlined with
    // an HTML u tag.
    if (!this.myApp.name.equals(""))
    {
      this.nameView.setText(Html.fromHtml("<u>" + this.myApp.name + "</u>"));
    }
    else
    {
      this.nameView.setText(Html.fromHtml("<u>" + getString(R.string.not_set) + "</u>"));
      if (!this.myApp.nameDefaulted)
      {
        this.myApp.nameDefaulted = true;
      }
    }
    this.nameView.setOnClickListener(new EditNameClickListener(this));
    this.nameEditView.setOnFocusChangeListener(new NameFocusChangeListener(this));
    this.nameEditView.setOnEditorActionListener(new EditorDoneListener(this));
    ((LinearLayout)findViewById(R.id.others_all_layout)).setOnTouchListener(new HideKeyboardTouchListener2(this));
    
    // The id shows the current contact's index, and an empty label means no bound number, so the
    // rebind text is shown instead of countryCode-label.
    idView.setText(Integer.toString(ContactRegistry.getInstance().getCurrentContact().getIndex()));
    if (ContactRegistry.getInstance().getCurrentContact().getLabel().equals(""))
    {
      this.phoneNumView.setText(getString(R.string.rebind_phonenum));
    }
    else
    {
      this.phoneNumView.setText(this.myApp.countryCode + "-");
      this.phoneNumView.append(Html.fromHtml("<u>" + ContactRegistry.getInstance().getCurrentContact().getLabel() + "</u>"));
    }
    OthersToggleClickListener toggleListener = new OthersToggleClickListener(this);
    this.phoneNumView.setOnClickListener(toggleListener);
    new VoipPromptClickListener(this);
    CheckBox cb_bell = (CheckBox)findViewById(R.id.bell_cb);
    cb_bell.setChecked(this.myApp.bellEnabled);
    ((LinearLayout)findViewById(R.id.bell_layout)).setOnClickListener(new BellToggleClickListener(this, cb_bell));
    CheckBox cb_vibrate = (CheckBox)findViewById(R.id.vibrate_cb);
    cb_vibrate.setChecked(this.myApp.vibrateEnabled);
    ((LinearLayout)findViewById(R.id.vibrate_layout)).setOnClickListener(new VibrateToggleClickListener(this, cb_vibrate));
    CheckBox cb_autoRun = (CheckBox)findViewById(R.id.autorun_cb);
    cb_autoRun.setChecked(this.myApp.autoRunEnabled);
    ((LinearLayout)findViewById(R.id.autorun_layout)).setOnClickListener(new AutoRunToggleClickListener(this, cb_autoRun));
    CheckBox cb_toggle = (CheckBox)findViewById(R.id.directly_dial_cb);
    // Inverted: the box is checked when directlyDial is false.
    cb_toggle.setChecked(!this.myApp.directlyDial);
    ((LinearLayout)findViewById(R.id.directly_dial_layout)).setOnClickListener(new DirectDialToggleClickListener(this, cb_toggle));
    
    RadioGroup modelGroup = (RadioGroup)findViewById(R.id.choose_model_group);
    flowRadio = (RadioButton)findViewById(R.id.flow_radio);
    qualityRadio = (RadioButton)findViewById(R.id.quality_radio);
    modelGroup.setOnCheckedChangeListener(new SpeechModeListener(this));
    feedback_LL.setOnClickListener(new FeedBackClickListener(this));
    // The debug row is shown only for channel 2.
    if (this.myApp.channel == 2)
    {
      debugLinear.setVisibility(View.VISIBLE);
      debugLinear.setOnClickListener(new DebugClickListener(this));
    }
    recommend.setVisibility(View.VISIBLE);
    recommend.setOnClickListener(new RecommendClickListener(this));
    addressBookLeLInear.setOnClickListener(new AddressBookClickListener(this));
    updateCheckLinear.setOnClickListener(new UpdateClickListener(this));
    // -1 updateCode means no update info is held yet, so a request is sent.
    if (this.myApp.updateCode == -1)
    {
      UpdateInfoHandler.sendUpdateRequest();
    }
    // idView is passed in so the handler can update the shown id.
    this.resultHandler = new StatusHandler(this, idView);
    this.activatedView = ((TextView)findViewById(R.id.others_isactivated));
    activatedView.setVisibility(View.GONE);
    this.verificationCodeButton = ((Button)findViewById(R.id.others_btn_verificationcode));
    this.verificationCodeButton.setOnClickListener(new RefreshClickListener2(this));
    // From here until onDestroy, both maps can call back into this activity.
    this.myApp.messageHandler.listeners.put("OthersActivity", this);
    this.myApp.command.listeners.put("OthersActivity", this);
    Log.i("OtherActivity", "Oncreate time:"+(System.currentTimeMillis()-t)+"毫秒");
    
  }
  
  @Override
  protected Dialog onCreateDialog(int paramInt) {
    LayoutInflater inflater=null;
    AlertDialog alertDialog=null;
    switch (paramInt)
      {
      

      case 1: 
    	  inflater=LayoutInflater.from(this);
	    	// The confirm-labelled button sits in the negative slot, so PasswordConfirmListener
	    	// runs on confirm and ReflectDismissListener on cancel.
	    	final View regist_box= inflater.inflate(R.layout.edituserinfo, null);
	    	  AlertDialog.Builder oldb = new AlertDialog.Builder(this);
	    	  oldb.setView(regist_box);
	    	  oldb.setPositiveButton(R.string.cancel, new ReflectDismissListener(this));
	    	  oldb.setNegativeButton(R.string.confirm, new PasswordConfirmListener(this,regist_box));
			alertDialog =oldb.create();
			break;
      case 2:  
    	  inflater=LayoutInflater.from(this);
    	  final View callmethodSelect_box =inflater.inflate(R.layout.changecallmethod, null);
          RadioGroup callR=(RadioGroup) callmethodSelect_box.findViewById(R.id.callmethod_radioGroup);
          RadioButton defaultCallButton=null;
          // Only ways 0 and 2 have a radio to preselect; any other value leaves the group
          // unchecked.
          switch (myApp.defaultWay){
          case 0: 
              defaultCallButton=(RadioButton) callmethodSelect_box.findViewById(R.id.networkPhone);
              break;
          case 2:
              defaultCallButton=(RadioButton) callmethodSelect_box.findViewById(R.id.phone);
              break;
          }
          if (defaultCallButton != null) {
              defaultCallButton.setChecked(true);
          }
          AlertDialog.Builder aboutB = new AlertDialog.Builder(this);
          aboutB.setTitle(R.string.default_call_method);
          aboutB.setView(callmethodSelect_box);
          aboutB.setNegativeButton(R.string.cancel, null);
          callR.setOnCheckedChangeListener(new DefaultWayListener(this));
          alertDialog =aboutB.create();
          break;
      }
    // Ids other than 1 and 2 yield null.
    return alertDialog;
  }
  
  @Override
  protected void onDestroy()
  {
    this.myApp.messageHandler.listeners.remove("OthersActivity");
    this.myApp.command.listeners.remove("OthersActivity");
    super.onDestroy();
  }
  
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = true;
    // Key code 4 is Back: it is handled by ToastUtil.handleBackPress and always consumed.
    if (paramKeyEvent.getKeyCode() == 4)
    {
      ToastUtil.handleBackPress(this);
    }
    else
    {
      // Key code 82 is Menu: it opens a MenuDialog, and if that throws, the key is reported
      // unhandled before super sees it.
      if (paramKeyEvent.getKeyCode() == 82) {
        try
        {
          Logger.debug("KeyEvent.KEYCODE_MENU");
          MenuDialog menu = new MenuDialog(this.context);
          menu.buildDialog();
          menu.dialog.show();
        }
        catch (Exception e)
        {
          Logger.debug("KeyEvent.KEYCODE_MENU Exception");
          return false;
        }
      }
    	bool = super.onKeyDown(paramInt, paramKeyEvent);
    }
    return bool;
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    // Stops the CountdownTask2 started in onResume.
    refreshTimer.cancel();
    if (this.myApp.channel == 0)
    {
      // Paired with the b call that onResume makes for channel 0.
      com.c.a.a_2.a(this);
    }
  }
  
  @Override
  protected void onPrepareDialog(int paramInt, Dialog paramDialog)
  {
    switch (paramInt)
    {
    case  1:
     
      paramDialog.findViewById(R.id.password_first_edit);
      paramDialog.findViewById(R.id.password_second_edit);
      break;
    }
    super.onPrepareDialog(paramInt, paramDialog);
  }
  
  @Override
  protected void onResume()
  {
	    refreshEnterpriseButtons();
	    // Marks this as the current activity and resets MyApp's page index to 0.
	    MyApp.currentActivity = this;
	    this.myApp.currentPage = 0;
	    // An activated account shows its number with the verified label and a re-verify button;
	    // otherwise the button offers first verification.
	    if(myApp.activated){
	      if (ContactRegistry.getInstance().getCurrentContact().getLabel().equals(""))
	        {
			  this.phoneNumView.setText(getString(R.string.rebind_phonenum));
	        }else{
	          this.phoneNumView.setText(this.myApp.countryCode + "-");
	          this.phoneNumView.append(Html.fromHtml("<u>" + ContactRegistry.getInstance().getCurrentContact().getLabel() + "</u>"));
	        }
	      this.activatedView.setText("已验证");
	      this.phoneNumView.setVisibility(View.VISIBLE);
	      this.verificationCodeButton.setText("重新验证");
	    }else{
	      this.verificationCodeButton.setText("验证");
	      this.activatedView.setText("未验证");
	    }
	    super.onResume();
	    if (this.myApp.channel == 0)
	    {
	      com.c.a.a_2.b(this);
	    }
	    // CODEC1 checks the flow radio; any other codec checks quality.
	    if(myApp.audioCall.getCodec() == CodecType.CODEC1) {
	    	flowRadio.setChecked(true);
	    	qualityRadio.setChecked(false);
	    	
	    } else {
	    	flowRadio.setChecked(false);
	    	qualityRadio.setChecked(true);
	    }
	    if(this.netNameView != null) {
	    	this.netNameView.setText(this.getString(R.string.current_network_colon) + getNetworkDescription());
	    }
	    
	    editButton.setFocusable(true);
	    editButton.setFocusableInTouchMode(true);
	    editButton.requestFocus();
	    // Runs every second until onPause cancels the timer; each resume starts a fresh timer.
	    refreshTimer.cancel();
	    // A cancelled java.util.Timer cannot schedule again, so a new one is needed on each
	    // resume.
	    refreshTimer = new Timer();
	    // Zero delay makes the first run happen at once.
	    refreshTimer.scheduleAtFixedRate(new CountdownTask2(this), 0L, 1000L);
  }
}
