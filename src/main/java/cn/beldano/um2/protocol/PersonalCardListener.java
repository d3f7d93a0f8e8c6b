/*
 * Callback receiving a parsed personal-card packet: type, sender, card id, name, info and status.
 */
package cn.beldano.um2.protocol;

import cn.beldano.um2.data.ContactInfo;

public interface PersonalCardListener {
	public void onPersonalCard(int type,int umid,int cardid,String cardname,ContactInfo info,int status);
}
