/*
 * Content observer that reloads the dial screen's call log on every change it is told about; its
 * callbacks run on the Handler created with the constructing thread's looper.
 */
package cn.beldano.um2.ui;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 
  * 功能描述：1、观察系统通讯记录的变化
 */
final class CallLogObserver2 extends ContentObserver {
	final Calllog_DialActivity activity;

	public CallLogObserver2(Calllog_DialActivity activity) {
		super(new Handler());
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Calllog_DialActivity.refreshCallLog(activity);
	}
}
