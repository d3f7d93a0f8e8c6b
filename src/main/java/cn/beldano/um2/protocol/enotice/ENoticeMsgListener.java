/*
 * Receives a parsed notice, or null when the packet could not be parsed.
 */
package cn.beldano.um2.protocol.enotice;

import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;

public interface ENoticeMsgListener
{
	public void onMsgReceived(ENoticeMsgBean bean);
	
}
