/*
 * Callback receiving a user query's result code and the stored ChoiceSetting.
 */
package cn.beldano.um2.protocol;

import cn.beldano.um2.data.ChoiceSetting;

public interface UserByTelListener {
	void onUserInfo(int umid, ChoiceSetting usercon);
}
