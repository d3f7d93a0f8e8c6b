/*
 * Runs the message list screen's updates by msg.what: 0 redraws the list for the selected tab, 1
 * applies a tab change, 2 refreshes the dropdown title, 3 reloads messages, and 4 notifies the
 * adapter. MessageTopMenuListener and the delete dialogs post these codes.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.toolKits.Logger;

final class MessageActivityHandler extends Handler {
    final MessageActivity_Ver3 activity;

    MessageActivityHandler(MessageActivity_Ver3 activity)
    {
      this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 0:
    	  // Tabs 0 to 3 show all, private, group or notice messages. Any other value goes straight
    	  // to refreshAdapter.
    	  switch (activity.selectedTab) {
		case 0:
			activity.showAllMessages();
			break;

		case 1:
			activity.showPrivateMessages();
			break;

		case 2:
			activity.showGroupMessages();
			break;

		case 3:
			activity.showNoticeMessages();
			break;

		default:
			break;
		}
         activity.refreshAdapter();
        break;
      case 1:
    	  Logger.info("handler get index:" + msg.obj);
          // msg.obj must be set, and its string form must parse as an int. For example, Integer 2
          // gives 2.
          int changeIndex = Integer.parseInt(msg.obj.toString());
          Logger.info(">>>>>>>>>>>>>>>>>>>>>>changeIndex=" + changeIndex);
          // A reload (what 3) is queued only for a new, non-negative tab. A redraw (what 0) is
          // queued either way.
          if ((changeIndex != activity.selectedTab) && (changeIndex >= 0)){
            activity.selectedTab = changeIndex;
            activity.handler.obtainMessage(3).sendToTarget();
          }
          activity.handler.obtainMessage(0).sendToTarget();
          // falls through to reset the action bar title
      case 2:
        activity.updateDropdownTitle(false);
        break;
      case 3:
    	// messageList is emptied before loadMessages refills it.
    	activity.messageList.clear();
        MessageActivity_Ver3.loadMessages(activity);
        break;
      case 4:
  	         if (activity.adapter != null)
  	         {
  	           activity.adapter.notifyDataSetChanged();
  	         }
  	         break;
      default:
        break;
      }
      super.handleMessage(msg);
    }
  }
