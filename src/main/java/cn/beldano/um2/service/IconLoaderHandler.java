/*
 * Turns message 1 from IconFetchTask into onIconLoaded on IconLoader's current listener, if one is
 * set; other codes are ignored.
 */
package cn.beldano.um2.service;

import android.os.Handler;
import android.os.Message;

final class IconLoaderHandler extends Handler {
	final IconLoader owner;
	
	IconLoaderHandler(IconLoader owner) { this.owner = owner; }
	
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 1: {
				int arg = message.arg1;
				if (owner.listener != null) {
					owner.listener.onIconLoaded();
				}
				break;
			}
		}
	}
}
