/*
 * Requests a verification code for the typed phone number. When networkMode is not 2 it only shows
 * a toast. Otherwise it locks the number field and validates the number. If a network type is
 * reported, it starts a 60-step countdown, stores the number and sends a request packet over the
 * ChatCore connection. Ten seconds later it posts what 3 to the activity's handler, even if the
 * send threw. An empty or malformed number unlocks the field again and sends nothing.
 */
package cn.beldano.um2.ui;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.protocol.VerificationCodeProtocol;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class SendCodeClickListener implements View.OnClickListener {
	
	final Activate_VerificationcodeActivity activity;
	
	SendCodeClickListener(final Activate_VerificationcodeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if(activity.myApp.networkMode!=2) {
			ToastUtil.showShortToast(activity, cn.beldano.um2.data.MyApp.serverErrorMessage);
		} else {
			activity.codeTextView.setVisibility(View.GONE);
			
			activity.numberEdit.setFocusable(false);
			activity.numberEdit.setEnabled(false);
			activity.verificationEdit.setFocusable(true);
			activity.verificationEdit.setFocusableInTouchMode(true);
			
			String telstr = activity.numberEdit.getText().toString();
			// Once the text starts with "+86", replace drops every occurrence of it; text with
			// "+86" only in the middle is left as is.
			if (telstr.contains("+86"))
				if (telstr.indexOf("+86") == 0)
					telstr = telstr.replace("+86", "");
			if (telstr.length() == 0) {
				Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
				activity.numberEdit.setEnabled(true);
				activity.numberEdit.setFocusable(true);
				activity.numberEdit.setFocusableInTouchMode(true);
			} else if (!StringUtils.isMobileNumber(telstr)) {
				Toast.makeText(activity, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				// Nulling the number makes the check below skip sending.
				telstr = null;
				activity.numberEdit.setEnabled(true);
				activity.numberEdit.setFocusable(true);
				activity.numberEdit.setFocusableInTouchMode(true);
			}

			if (telstr == null || telstr.length() <= 0) {

			} else {
				// An empty network type leads to the no-network prompt, leaving the send button
				// enabled and no countdown started.
				if (!"".equals(SmsUtils.getNetworkType(activity))) {
					System.out.println("telstr===inputnum" + telstr);
					activity.getCodeButton.setEnabled(false);
					activity.startCountdown(60);
					activity.phoneNumber = telstr;
					VerificationCodeProtocol p = activity.myApp.verificationCode;
					try {
						byte[] app_version_b = MyApp.instance.appVersion.getBytes("UTF-8");
						int app_version_length = app_version_b.length;
						byte[] os_ver_b = MyApp.instance.osRelease.getBytes("UTF-8");
						int os_ver_length = os_ver_b.length;
						byte[] phoneb = ByteCodec.encode(telstr);
						int phonelength = phoneb.length;
						// The packet holds two fixed bytes, then the phone length and phone bytes,
						// the app flag, the app version length and bytes, and the OS release
						// length and bytes. With an 11-byte phone, a 3-byte version and a 1-byte
						// release, that is 3+11+2+3+1+1 = 21 bytes.
						ByteBuffer bb = ByteBuffer.allocate(1 + 1 + 1 + phonelength + 1 + 1 + app_version_length + 1
								+ os_ver_length);
						bb.order(ByteOrder.LITTLE_ENDIAN);
						bb.put((byte) 52);
						bb.put((byte) 0);
						bb.put((byte) phonelength);

						bb.put(phoneb);

						bb.put(MyApp.appFlag);
						bb.put((byte) app_version_length);
						bb.put(app_version_b);
						bb.put((byte) os_ver_length);
						bb.put(os_ver_b);

						// The buffer is sized exactly, so after flip its limit equals the whole
						// array that is sent.
						bb.flip();

						ChatCore.getInstance().getConnection().connect();
						ChatCore.getInstance().getConnection().send(bb.array(), bb.limit(), 0);
					} catch (Exception e) {
						Log.i("protocol", "getVerificationCode 出错");
						e.printStackTrace();
					}
					Message msg = activity.handler.obtainMessage();
					msg.arg1 = 3;
					msg.what = 3;
					activity.handler.sendMessageDelayed(msg, 10 * 1000);
				} else {
					ToastUtil.showShortToast(activity, activity.getString(R.string.no_network_prompt));
				}
			}
		}
	}
}
