/*
 * Creates and upgrades the app's single SQLite file through SQLiteOpenHelper. onCreate builds
 * every table with "if not exists", including two whose SQL comes from ApplyMessageDao and
 * CircleMessageDb. onUpgrade ignores the old and new version numbers. It drops each of those
 * tables and six enterprise tables held by FinalDb, then runs onCreate again, so any upgrade wipes
 * all stored data.
 */
package cn.beldano.um2.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.file.ApplyMessageDao;
import cn.beldano.um2.data.file.CircleMessageDb;

import net.tsz.afinal.FinalDb;

public final class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing file, which deletes
	 * all data rather than migrating it.
	 */
	private static final int DB_VERSION = 9;
	private static final String DB_NAME = "INTEWORK_UM2.db";
	
	/**
	 * Kept only so onUpgrade can open the enterprise FinalDb.
	 */
	Context context;	

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Every exception is printed and swallowed, so a failing statement silently leaves every
		// later table uncreated. "if not exists" lets onCreate run again safely from onUpgrade.
		try{
			//短信信息表
			db.execSQL("CREATE TABLE if not exists messageDetailTable" // This table store the message detail which belong to message table 
        		+ "(status INTEGER,"
        		+ "msg_status INTEGER,"
        		+ "date INTEGER64,"
        		+ "address text," 
        		+ "body text,"
        		+ "remark text,"
        		+ "key0 text,"
        		+ "key1 text,"
        		+ "key2 text)");
			
			//UM的号码表
			db.execSQL("CREATE TABLE if not exists numberTable("
				+ "numbernumber TEXT PRIMARY KEY,"
				+ "numberisUM integer)");
			
			//通话记录表
			db.execSQL("CREATE TABLE if not exists callLogTable(" 
        		+ "name TEXT,"
        		+ "number TEXT,"
        		+ "type INTEGER,"
        		+ "duration INTEGER64,"
        		+ "date INTEGER64, "
        		+ "callFlow INTEGER64,"
        		+ "syscallLogtype INTEGER,"
        		+ "flowType INTEGER)");
			
			//消息表
			db.execSQL("create table if not exists messageTable ("
				+ "_id integer primary key,"
				+ "name text,"
				+ "number text,"
				+ "unreadNum integer,"
				+ "date integer64,"
				+ "lastContent text,"
				+ "lastDate integer64,"
				+ "messagelastStatus integer,"
				+ "umid integer,"
				+ "messagelogtype integer)");
			
			//log日志
			db.execSQL("create table if not exists logTable"
        		+ "(content text,"
        		+ "timestamp integer64)");

			// _id is the integer primary key; umid and contactId are stored as text here, unlike
			// the integer umid columns elsewhere.
			db.execSQL("CREATE TABLE if not exists contactTable1 (_id INTEGER PRIMARY KEY," //联系人表
				+ "contact_name text,"
				+ "contact_number text,"
				+ "umerState INTEGER,"
				+ "isDefaultUmer text,"
				+ "umid text,"
				+ "contactId text,"
				+ "ismultiNum INTEGER)");
			
			// The photo is kept as text with its type in photoType; version, profession and role
			// are the only integer columns.
			db.execSQL("CREATE TABLE if not exists personalInfor ("
					+ "_id INTEGER PRIMARY KEY,"
					+ "name text,"
					+ "sex text,"
					+ "job text,"
					+ "company text,"
					+ "address text,"
					+ "mobile text,"
					+ "phone text,"
					+ "email text,"
					+ "remark text,"
					+ "personalSite text,"
					+ "two_dimension_code text,"
					+ "fax text,"
					+ "age text,"
					+ "nickname text,"
					+ "location text,"
					+ "photoType text,"
					+ "photo text,"
					+ "version Integer,"
					+ "profession Integer,"
					+ "role Integer "
					+ ")");
			
			// circleid is a separate integer from the _id primary key, and nothing in this schema
			// makes it unique.
			db.execSQL("CREATE TABLE if not exists circletable("
					+ "_id  INTEGER PRIMARY KEY," 
					+ "circleid Integer," 
					+ "name TEXT,"
					+ "version Integer,"
					+ "createumid Integer,"//群的创始人的Umid
					+ "createdate Integer64,"//群的建立日期
					+ "usercount Integer," //群的成员个数
					+ "usertype Integer," // 我在群中的身份
					+ "circletype Integer," // 群的类型
					+ "circleproperty Integer," //群的状态位
					+ "introduce TEXT,"
					+ "show_in_addressbook Integer,"
					+ "Circle_orgId Integer,"//所属企业的id
					+ "Circle_BigType Integer" //群的大类
					+ ")");
			
			// Members link to their circle only by the circleid value; there is no foreign key, so
			// dropping circletable leaves rows here untouched.
			db.execSQL("CREATE TABLE if not exists circlemember("
					+ "_id  INTEGER PRIMARY KEY,"
					+ "circleid Integer,"
					+ "content TEXT,"
					+ "name TEXT,"
					+ "number TEXT,"
					+ "version Integer,"
					+ "usertype Integer,"//在群中身份
					+ "userumid Integer"//user的umid
					+ ")");
			
			// Taken from the DAO's own constant, so the created table always matches the DAO that
			// uses it.
			db.execSQL(ApplyMessageDao.createTableSql);//加群申请消息的表
			
			db.execSQL(CircleMessageDb.CREATE_TABLE_SQL);//群消息的表
			
			// serialno and fserialno are plain integers with no key or index declared beyond _id.
			db.execSQL("CREATE TABLE if not exists area("
					+ "_id  INTEGER PRIMARY KEY,"
					+ "serialno Integer,"
					+ "sname TEXT,"
					+ "fserialno Integer,"
					+ "leveltype Integer"
					+ ")");//地址列表
			Log.v("mylog", "===um create table===");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try{
			db.execSQL("drop table if exists messageDetailTable");
            db.execSQL("drop table if exists numberTable");
            db.execSQL("drop table if exists callLogTable");
            db.execSQL("drop table if exists messageTable");
            db.execSQL("drop table if exists logTable");
            db.execSQL("drop table if exists contactTable1");
            db.execSQL("drop table if exists personalInfor");	
            db.execSQL("drop table if exists circletable");
            db.execSQL("drop table if exists circlemember");
            // These two names come from the same classes as their CREATE statements, so the drop
            // always targets the created table.
            db.execSQL("drop table if exists "+CircleMessageDb.TABLE_NAME);
            db.execSQL("drop table if exists " + ApplyMessageDao.tableName);
            db.execSQL("drop table if exists area");
			
            // Has its own try so a FinalDb failure still lets onCreate below rebuild the SQLite
            // tables.
            try {
				/*
				 * 清除企业信息的FinalDb表
				 */
				FinalDb finalDb = EnterpriseDB.getDB(context);
				
				// FinalDb tables are dropped by fixed name strings; a changed bean class name
				// would leave its old table in place.
				finalDb.drop("cn_beldano_um2_data_enterprise_EnterpriseInfoBean");
				finalDb.drop("cn_beldano_um2_data_enterprise_EnterpriseSimpleBean");
				finalDb.drop("cn_beldano_um2_data_enterprise_GroupInfoBean");
				finalDb.drop("cn_beldano_um2_data_enterprise_StaffInfoBean");
				finalDb.drop("cn_beldano_um2_data_enterprise_notice_ENoticeMsgBean");
				finalDb.drop("cn_beldano_um2_data_enterprise_notice_ENoticeStatusBean");
			} catch (Exception e) {
				e.printStackTrace();
			}
            
            // Recreates every table after the drops; if an earlier drop threw, the outer catch
            // skips this call.
            onCreate(db);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
