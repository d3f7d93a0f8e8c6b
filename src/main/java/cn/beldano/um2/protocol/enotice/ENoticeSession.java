/*
 * Static helpers that read the current org id from MyApp's enterpriseInfo and the current umid as
 * the current contact's index, at the moment of the call.
 */
package cn.beldano.um2.protocol.enotice;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;

public final class ENoticeSession{

	public static int getOrgId()
	{
		return MyApp.instance.enterpriseInfo.getOrgId();
	}
	
	public static int getCurrentUmid()
	{
		// Reads the registry singleton on every call, so the value follows whichever contact is
		// current.
		return ContactRegistry.getInstance().getCurrentContact().getIndex();
	}
}
