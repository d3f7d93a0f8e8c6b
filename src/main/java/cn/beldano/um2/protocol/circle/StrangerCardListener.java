/*
 * Callbacks for a stranger-card reply: the parsed card, a server error, or a refusal.
 */
package cn.beldano.um2.protocol.circle;

import cn.beldano.um2.data.ServerConfig;

public interface StrangerCardListener {

	public void onCardInfo(ServerConfig config);
	
	public void onCardError();
	
	public void onCardRejected();
	
}
