/*
 * Click handler that deletes every stored notice message row and notice status row of the current
 * enterprise org from the app database. It does not refresh the detail list itself.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.View;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;
import cn.beldano.um2.data.enterprise.notice.ENoticeStatusBean;

final class NoticeClearListener implements View.OnClickListener {
   final EnterpriseNoticeDetail detail;
   NoticeClearListener(EnterpriseNoticeDetail detail){
      this.detail = detail;
   }

   public final void onClick(View v) {
      MyApp.database.deleteByWhere(ENoticeMsgBean.class, "orgId==" + detail.app.enterpriseInfo.getOrgId());
      MyApp.database.deleteByWhere(ENoticeStatusBean.class, "orgId==" + detail.app.enterpriseInfo.getOrgId());
   }
}
