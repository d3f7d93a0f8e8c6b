/*
 * Dialog button listener that, for mode 0 or 1, checks for a network connection and then opens the
 * activity's sync dialog for that mode.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class SyncDialogListener implements DialogInterface.OnClickListener
{
    SyncDialogListener(AddressBook_Internet ainternet, int i)
    {
        activity = ainternet;
        mode = i;
    }

    @Override
	public void onClick(DialogInterface dialog, int which)
    {
        // Both modes take the same steps and differ only in the mode passed to showSyncDialog; any
        // other mode does nothing. An empty network type means no connection, so a toast is shown
        // instead.
        if(mode == 0){
        	if(SmsUtils.getNetworkType(activity).equals("")){  //无网络
        		ToastUtil.showShortToast(activity, activity.getString(R.string.no_network_prompt));
        	}
        	else{  //有网络
        		activity.showSyncDialog(mode);
    	    }
    	}
    	else if(mode == 1){
    		if(SmsUtils.getNetworkType(activity).equals("")){
    			ToastUtil.showShortToast(activity, activity.getString(R.string.no_network_prompt));
    		}
    		else{
    			activity.showSyncDialog(mode);
    	    }
    	}
    }

    private final AddressBook_Internet activity;
    private final int mode;
}
