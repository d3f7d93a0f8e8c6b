/*
 * Obtains the FinalDb handle for enterprise directory data from a Context through FinalDb.create.
 */
package cn.beldano.um2.data.enterprise;

import android.content.Context;

import net.tsz.afinal.FinalDb;

/**
 * 企业通讯录数据库
 */
public class EnterpriseDB {

	public static FinalDb getDB(Context context){
		return FinalDb.create(context, false);
	}
	
}
