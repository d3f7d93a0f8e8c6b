/*
 * Receives one recipient's status, or null when the packet failed to parse.
 */
package cn.beldano.um2.protocol.enotice;

import cn.beldano.um2.data.enterprise.notice.ENoticeStatusBean;

public interface ENoticeStatusListener {

	public void onStatusReceived(ENoticeStatusBean bean);
}
