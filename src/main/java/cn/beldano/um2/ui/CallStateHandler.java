/*
 * Drives the call screen from call-state messages and switches on msg.arg1, not msg.what. Each
 * branch either updates CallActivity's views and shared fields, such as spreadState, recordPending
 * and callTimer, or ends the call through hangUp or endCallByUser. If the other side cannot be
 * reached, it builds a prompt dialog whose buttons, check box and back key go to small listener
 * classes that hold this handler. If directlyDial is set, the number goes straight to the system
 * dialer instead.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.service.UMService;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;

final class CallStateHandler extends Handler {
  CallStateHandler(CallActivity activity) {
    this.activity = activity;
  }

  final CallActivity activity;
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // A builder is created for every message, but only branches 12 and 13 use it.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    switch (msg.arg1) {
    // arg1 0 closes the call screen without any hang-up prompt.
    case 0:
    	activity.finish();
    	break;
    case 2:/*应答*/
        Log.v("CallActivity" , "CallActivity recv agree========");
        activity.app.stopAlerts();
        activity.qualityView.setBackgroundResource(R.drawable.net_general);
        activity.spreadState = 1;

            // Drops a pending what 888 message, such as the one CallRetryRunnable posts, so an
            // answered call is not later hung up with the no-one prompt.
            if (activity.handler != null && activity.handler.hasMessages(888)) {
                activity.handler.removeMessages(888);
            }

        activity.titleView.setText(R.string.on_a_call);
        activity.titleView.setVisibility(View.INVISIBLE);
        activity.durationLayout.setVisibility(View.VISIBLE);
        activity.flowLayout.setVisibility(View.VISIBLE);

        if (activity.callTimer == null){
        activity.callTimer = new CallTimerTask(activity);
        activity.app.timer.scheduleAtFixedRate(activity.callTimer, 0, 1000);
        }
    break;
    case 5:/*挂断*/
    	Log.i("CallActivity" , "CallActivity recv Stop========");
        activity.hangUp(R.string.call_end_prompt);
    	break;

    case 3:/*拒绝*/
    	activity.hangUp(R.string.opposite_refuse_prompt);
    	break;
    case 4:
    	activity.hangUp(R.string.opposite_is_busy_prompt);
    	break;
    // Both 6 and 9 put the screen into the talking state and enable the silence and
    // change-to-common buttons the first time through.
    case 6:
    case 9:
        activity.titleView.setText(R.string.on_a_call);
        if (!activity.silenceButton.isEnabled()) {
            activity.silenceButton.setEnabled(true);
            activity.silenceButton.setBackgroundResource(R.drawable.x_calling_silence);
            activity.changeToCommonButton.setBackgroundResource(R.drawable.x_calling_change_to_common);
        }
        // Views switch only while the duration view is still INVISIBLE, so repeated messages leave
        // the layout alone.
        if (activity.durationView.getVisibility() == View.INVISIBLE) {
            activity.titleView.setVisibility(View.INVISIBLE);
            activity.durationLayout.setVisibility(View.VISIBLE);
            activity.flowLayout.setVisibility(View.VISIBLE);
        }

        // The answer paths set spreadState to 1; any other value means alerts may still be
        // playing, so they are stopped and an ongoing-call notification is posted.
        if (activity.spreadState != 1) {  
        	activity.app.stopAlerts();
            activity.showNotification(CallActivity.instance, "正在通话", "正在通话");
        }
        // In either case recordPending ends up true.
        if (!activity.recordPending) {
            activity.recordPending = true;
        }
        break;
    case 7: /*开始拨号*/
        activity.titleView.setText(R.string.calling);
        activity.recordPending = true;
        break;
    case 11:/*更新显示信息*/
        // durationMillis is cut to whole seconds before formatting, so 65400 ms shows as 65
        // seconds. The traffic shown is the sum of outgoing and incoming flow.
        activity.durationView.setText(StringUtils.formatDuration(activity.durationMillis / 1000));
        activity.placeholderText = StringUtils.formatFlow(activity.outFlow + activity.inFlow);
        activity.flowView.setText(activity.placeholderText);

        // In networkMode 2 only the network icon is refreshed. Otherwise ptopView also gets a
        // one-character marker for the sender state, which stays empty when there is no sender or
        // the state has no marker.
        if (activity.app.networkMode == 2) {
            if (activity.app.audioCall.udpSender != null){
            	activity.app.audioCall.udpSender.getState().ordinal();				
            }
            activity.qualityView.setImageResource(activity.app.audioCall.netIcon);
        } else {
            String pno = "";
            if (activity.app.audioCall.udpSender != null){
                switch (activity.app.audioCall.udpSender.getState()) {
                case AgentisReady:
                	pno = ".";
                	break;
                case AgentisTrying:
                	pno = "*";
                	break;
                case AgentisUnavailable:
                	pno = "`";
                	break;
                default:
                	break;
                }
            }
            activity.ptopView.setText(pno);
            activity.qualityView.setImageResource(activity.app.audioCall.netIcon);
        }
        break;
    case 12:/*对方不在线*/
        activity.recordPending = true;
    	if(activity.bottomLayout.getVisibility() == View.GONE){  //非对话过程中的离线态处理
    		activity.app.stopAlerts();
            // Without directlyDial the user gets a dialog whose check box can turn direct dialing
            // on. With it, the number goes straight to the system dialer and the call ends with
            // hangUp(0).
            if (!activity.app.directlyDial) {
            	LayoutInflater factory = LayoutInflater.from(activity);
                final View offlineView = factory.inflate(R.layout.offline_dialog_view, null);
                TextView promptTxt = (TextView) offlineView.findViewById(R.id.offline_prompt_text);
                promptTxt.setText(R.string.can_not_call_offlineumer_prompt);
                CheckBox checkBox = (CheckBox) offlineView.findViewById(R.id.checkBox_offline_dialog_view);
                checkBox.setChecked(activity.app.directlyDial);
                checkBox.setOnCheckedChangeListener(new DirectDialToggleListener(this));
                builder.setTitle(R.string.prompt);
                builder.setView(offlineView);
                builder.setPositiveButton(R.string.call, new DialNumberConfirmListener(this));
                builder.setNegativeButton(R.string.cancel, new CloseDialogListener(this));
                AlertDialog alert = builder.create();
                alert.setOnKeyListener(new BackKeyDialogListener(this));
                // The dialog is shown, and the call notification cleared, only if the call was not
                // cancelled before this message arrived.
                if(!activity.cancelled) {
                alert.show();
                UMService.instance.clearCallNotification();
                }
            } else {
            	// ACTION_CALL places the call with no confirm step and needs the CALL_PHONE
            	// permission.
            	Intent intent = new Intent(Intent.ACTION_CALL, 
        				Uri.parse("tel:" + activity.phoneNumber));
        		activity.startActivity(intent);
            	activity.hangUp(0);
            }
    	}
        break;
        
    case 13:  //对方umer不在服务区
        activity.app.stopAlerts();
        // Same choice as case 12, but it runs whatever bottomLayout shows, adds an invite button
        // and ignores the cancelled flag.
        if (!activity.app.directlyDial) {
        	LayoutInflater factory = LayoutInflater.from(activity);
            final View offlineView = factory.inflate(R.layout.offline_dialog_view, null);
            TextView promptTxt = (TextView) offlineView.findViewById(R.id.offline_prompt_text);
            promptTxt.setText(R.string.can_not_call_unumer_prompt);
            CheckBox checkBox = (CheckBox) offlineView.findViewById(R.id.checkBox_offline_dialog_view);
            checkBox.setChecked(activity.app.directlyDial);
            checkBox.setOnCheckedChangeListener(new DirectDialCheckListener(this));
            builder.setTitle(R.string.prompt);
            builder.setView(offlineView);
            builder.setPositiveButton(R.string.call, new CallNumberListener(this));
            builder.setNeutralButton(R.string.invite, new InviteSmsDialogListener(this));
            builder.setNegativeButton(R.string.cancel, new CloseDialogListener(this));
            AlertDialog alert = builder.create();
            alert.setOnKeyListener(new BackKeyListener(this));
            alert.show();
        } else {
        	Intent intent = new Intent(Intent.ACTION_CALL, 
    				Uri.parse("tel:" + activity.phoneNumber));
    		activity.startActivity(intent);
        	activity.hangUp(0);
        }
    	break;
    
    case 14:
    	// hungUp keeps the call from being ended twice, for example when this timeout arrives
    	// after the other side has already hung up.
    	if (!activity.hungUp) {
        	activity.hangUp(R.string.opposite_is_noone_prompt);
        }
    	break;
    case 15: //接通后10s无语音数据自动挂断
    	Logger.info("case 15 接通后10s无语音数据自动挂断====>>>>>>>>>>>");
    	activity.endCallByUser();
    	break;
    default:
      break;
    }

  }
}
