/*
 * Handler for the notice detail screen. Its only message, 0, refreshes the detail adapter; any
 * other message code is ignored.
 */
package cn.beldano.um2.ui.enterprise;

import android.os.Handler;
import android.os.Message;

final class NoticeDetailHandler extends Handler {
   final EnterpriseNoticeDetail detail;
   NoticeDetailHandler(EnterpriseNoticeDetail detail){
      this.detail = detail;
   }

   public final void handleMessage(Message msg) {
      switch (msg.what) {
         case 0:
            detail.adapter.refresh();
          return;
      }
    }
}
