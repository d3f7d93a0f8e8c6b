/*
 * Main-thread Handler that slides the activity's inviteContent view in on message what 0 and out
 * on what 1, the two codes InviteDelayRunnable sends. Any other what value does nothing.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * 邀请界面中显示动画的异步Handler
 *
 * <p>用于显示“已发邀请”信息的动画，给邀请添加动画效果
 */
final class InviteAnimationHandler extends Handler {
	final InviteActivity activity;

	InviteAnimationHandler(InviteActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			// The animation is loaded anew for each message and attached before the visibility
			// change, so it plays with that change.
			Animation myAnimation = ToastUtil.loadAnimation(activity.context, R.anim.sliding_in);
			activity.inviteContent.setAnimation(myAnimation);
			activity.inviteContent.setVisibility(View.VISIBLE);
		}
		// The two checks are separate ifs, but one message has a single what value, so at most one
		// branch runs.
		if (msg.what == 1) {
			Animation myAnimation = ToastUtil.loadAnimation(activity.context, R.anim.sliding_out);
			activity.inviteContent.setAnimation(myAnimation);
			activity.inviteContent.setVisibility(View.GONE);
		}
	}

}
