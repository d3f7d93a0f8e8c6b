/*
 * Submit handler for the feedback screen. Non-empty text is sent as message type 800 with the
 * app's current sendSeq, the sequence is advanced, the keyboard is hidden and the screen closes.
 * Empty text only shows a prompt.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.protocol.MessageProtocol;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * 意见反馈的提交按钮的点击事件监听器
 * 
 * <p>用于反馈意见提交界面的提交按钮
 */
final class FeedBackSubmitListener implements View.OnClickListener {
	final FeedBackActivity activity;

	FeedBackSubmitListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		String FeedBackContent = activity.feedbackEdit.getText().toString();
		if (FeedBackContent.length() > 0) {
			// sendSeq is read before it is incremented. For example, feedback goes out with 7 and
			// the next one will use 8.
			MessageProtocol.sendMessage(800, activity.app.sendSeq, FeedBackContent);
			//递增反馈序列号
			activity.app.sendSeq += 1;
			//显示反馈提交成功的提示
			ToastUtil.showShortToast(activity,activity.getString(R.string.feedback_succ_prompt));
			//手动隐藏输入法
			activity.inputManager.hideSoftInputFromWindow(activity.feedbackEdit.getWindowToken(), 0);
			//返回上一级
			activity.finish();
		}else{
			ToastUtil.showShortToast(activity.context, "请输入反馈内容！");
		}
	}
	
}
