/*
 * Implements hold-to-record voice messages on the leave-message button. A press starts the
 * recorder on a timestamped path and shows a popup. A release stops recording and, unless the
 * recording was cancelled or too short, saves it in two tables, reloads the list and sends the
 * file. Dragging the finger far enough upward marks the recording for cancel. The separate touch
 * events share their state through the activity fields pendingFlag, hasPending, lastTime,
 * lastInput and pendingText.
 */
package cn.beldano.um2.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MessageDao;
import cn.beldano.um2.toolKits.AudioUtil;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.toolKits.VoiceRecorder;

import java.text.SimpleDateFormat;
import java.util.Date;

final class VoiceRecordTouchListener implements View.OnTouchListener {
    final MessageDetailActivity activity;

    VoiceRecordTouchListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Runs for every touch event; activation is checked again before each action, and network
        // before every action except the release of a started recording, which is always stopped.
        Logger.info("event.getAction():" + event.getAction());
        //判断网络
        if (activity.app.networkMode != 2 && !(event.getAction() == MotionEvent.ACTION_UP && activity.pendingFlag)) {//无网络
            ToastUtil.showLongToast(activity.context, activity.getString(R.string.no_net_contect));
            return false;
        }
        if(!activity.app.activated){
            ToastUtil.showLongToast(activity.context, "当前号码未验证，不能进行此项操作");
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN)// 按下
        {
            try {
                // pendingFlag stops a second press from starting another recording while one is in
                // progress.
                if (!activity.pendingFlag) {
                    Log.i("语音对讲", "按住了");
                    activity.pendingFlag = true;
                    activity.leaveMessageButton.setText("松开结束");
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                    activity.lastTime = System.currentTimeMillis();
                    // The name joins the date and time digits, so a press at 09:05:02 gives an
                    // eight-digit date followed by 090502, fourteen digits in all.
                    activity.lastInput = dateFormat2.format(new Date(activity.lastTime)).replace("-", "");
                    activity.lastInput = activity.lastInput + timeFormat.format(new Date(activity.lastTime)).replace(":", "");
                    activity.pendingText = FileUtils.getVoicePath("voice/" + activity.lastInput);

                    VoiceRecorder.getInstance().startRecording(activity.pendingText);

                    activity.initPopupWindow();
                    activity.showPopupWindow(activity.leaveMessageButton);
                    activity.setRecordVolume(0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            try {
                Log.i("语音对讲", "松开了");
                activity.dismissPopupWindow();
                activity.leaveMessageButton.setText("按住留言");
                VoiceRecorder.getInstance().stopRecording();
                if (!activity.hasPending) {
                    // Counts whole seconds since the press, truncated, so 1800 ms gives 1 and 900
                    // ms gives 0, which is rejected as too short.
                    int during = (int) ((System.currentTimeMillis() - activity.lastTime) / 1000);
                    Logger.info("during:" + during);
                    // On this path and on the cancel path pendingFlag is cleared too, so the next
                    // press records.
                    if (during <= 0) {
                        activity.pendingFlag = false;
                        ToastUtil.showLongToast(activity.context, "按住时间太短,请重试");
                    } else {
                        String fileSize = AudioUtil.readAudioInfo(activity.pendingText);
                        activity.pageIndexValue = during;

                        // The path, the fourteen-digit name and the duration in seconds are joined
                        // with colons, so a 3-second clip ends in :3.
                        String newMessage = activity.pendingText + ":" + activity.lastInput + ":" + String.valueOf(during);

                        activity.messageDb.open();
                        // The detail row is saved under the static phoneNumber, with the string
                        // from AudioUtil.readAudioInfo passed in the size position.
                        activity.messageDb.saveDetailWithKeys(5000, fileSize, System.currentTimeMillis(), MessageDetailActivity.phoneNumber, 1, newMessage, activity.pendingText);
                        activity.messageDb.close();
                        MessageDao messageDao = new MessageDao(activity.context);
                        String tmpphone = MessageDetailActivity.phoneNumber;
                        // For umId 800 the summary row is filed under the app's noticeNumber
                        // instead of the chat's phone number.
                        if(activity.umId == 800){
                            tmpphone = activity.app.noticeNumber;
                        }
                        messageDao.open();
                        messageDao.saveMessageByUmid(activity.displayName, tmpphone, "[语音]", System.currentTimeMillis(), 0, activity.umId, false);
                        messageDao.close();

                        // Both rows are written before loadMessages is called, so the reload
                        // includes the new voice entry.
                        activity.pendingFlag = false;
                        activity.loadMessages();

                        activity.sendRecordMessage(activity.pendingText, fileSize);
                    }
                } else {
                    // On cancel the recording has already been stopped, and nothing is saved or
                    // sent.
                    activity.hasPending = false;
                    activity.pendingFlag = false;
                    Logger.info("record send cancel================>>>>>>>>>>>>>>>>");
                }
            } catch (Exception ex) {
                // Clearing the flag here lets the next press record even after a failed save or
                // send.
                activity.pendingFlag = false;
                ex.printStackTrace();
            }
        }
        // Y is measured from the button's top edge, so a finger more than 60 pixels above it marks
        // the recording for cancel. hasPending stays set until the release.
        if ((event.getAction() == MotionEvent.ACTION_MOVE) && (event.getY(0) < -60)) {
            // 语音发送－》取消发送
            activity.hasPending = true;
            activity.tvRecordText.setBackgroundResource(R.drawable.bg_popupwindow_cancelsend);
            activity.tvRecordText.setText("松开手指,取消发送");
        }
        // Returning false leaves the button's own touch handling in place.
        return false;
    }
}
