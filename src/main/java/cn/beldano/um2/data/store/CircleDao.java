/*
 * Maps rows of the "circletable" SQLite table to and from CircleBean. open() creates the helper
 * and a writable database under MyApp.globalLock, and every other method uses that db, so open
 * must run first. Rows whose circleproperty is 3 are kept apart: the list and load methods and
 * updateShowInAddressbook skip them, saveCircles looks for them first, and the two delete methods
 * split the table on that value. Rows with Circle_BigType 1 come back only from
 * listValidTempGroups and listShownCircles. saveCircles, open and close hold the global lock; the
 * single-row reads and updates do not.
 */
package cn.beldano.um2.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.beldano.um2.data.DatabaseHelper;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯组列表数据库操作
 */
public final class CircleDao{
	private Context context = null;
	private DatabaseHelper dbHelper = null;
	/**
	 * Null until open(); close() closes it, and a later open() builds a new one because the guard
	 * checks isOpen().
	 */
	private SQLiteDatabase db = null;
	// Table Structure
	public String colCircleId = "circleid"; //群组ID
	public String colName = "name";        //群组名
	public String colVersion = "version";   //版本号
	public String colCreateUmid = "createumid"; //创建号码
	public String colCreateDate = "createdate"; //创建日期
	public String colCircleType = "circletype"; //群组类型：0-末端组 1-树形组
	public String colCircleProperty = "circleproperty"; //群组属性：0 正常 1 非自建组 2 论坛组 3 联系人组
	public String colUserCount = "usercount"; //成员个数
	public String colUserType = "usertype";  //0-普通类型 1-讨论组 
	public String colIntroduce = "introduce";  //通讯组公告（留言板）
	public String colShowInAddressbook= "show_in_addressbook"; //是否用于显示 0不显示,1显示
	public String colOrgId = "Circle_orgId";
	/**
	 * listValidTempGroups and listNonTempCircles write Circle_BigType literally in their where
	 * clauses, so renaming only this field would not change those queries.
	 */
	public String colBigType = "Circle_BigType";
	public String colKey1 = "key1";
	public String colKey2 = "key2";
	public String colKey3 = "key3";
	
	public CircleDao(Context cxt){
		context = cxt;
	}
	
	
	/**
	 * 插入一个群组
	 */
	public final int insertCircle(int circleid, String name, int createumid, long createdate, int circletype, int usercount,
			int circleProperty, int version, int usertype,String introduce,int orgId,int bigType)
	{
		ContentValues cv = new ContentValues();
		
		cv.put(colCircleId,circleid);
		cv.put(colName,name);
		cv.put(colVersion,version);
		cv.put(colCreateUmid,createumid);
		cv.put(colCreateDate,createdate);
		cv.put(colUserCount,usercount);
		cv.put(colCircleType,circletype);
		cv.put(colCircleProperty,circleProperty);
		cv.put(colUserType,usertype);
		cv.put(colIntroduce, introduce);
		// New groups start with show_in_addressbook 0, so listShownCircles omits them until
		// updateShowInAddressbook sets 1.
		cv.put(colShowInAddressbook, 0);
		cv.put(colOrgId, orgId);
		cv.put(colBigType, bigType);
		
		db.insert("circletable", null, cv);
		// Returns 1 whatever db.insert reports, so saveCircles' total counts calls rather than
		// rows written.
		return 1;
	}
	
	/**
	 * Takes the id as text and deletes every row with that id, whatever its circleproperty;
	 * returns SQLite's deleted-row count.
	 */
	public final int deleteCircle(String circleid)
	{
		String where = colCircleId + "=?";
		String[] whereValue = {circleid};
		
		return db.delete("circletable", where,whereValue);
	}
	
	/**
	 * Upserts each bean. It first looks for a row with this id and property 3, and updates if one
	 * is found. Otherwise it looks for the id with any other property and updates if found, else
	 * inserts. Example: bean id 7 with only a row (7, property 0) in the table: the first query is
	 * empty, the second finds a row, and updateCircle adds 1 to the result. Both helpers return 1,
	 * so the result equals the number of beans processed.
	 */
	public final int saveCircles(List list){
		// The whole loop runs under MyApp.globalLock, the same lock open and close take, so the
		// database is not opened or closed mid-save.
		synchronized (MyApp.globalLock) {
		int result = 0;
		if (list != null && list.size() > 0){
			for(int i = 0; i < list.size(); i++){
				CircleBean bean = (CircleBean) new CircleBean();
				bean = (CircleBean) list.get(i);
				int circleid = bean.getCircleId();
				// Only the row count of this query decides the branch; the selected columns are
				// never read.
				final String[] columns = {colCircleId,colName,colVersion,colCreateUmid,
						colCreateDate,colUserCount,colCircleType,colCircleProperty
						,colUserType,colIntroduce};
				String orderBy = null;
				String where = colCircleId +"=? And " +  colCircleProperty + " =?";
				String[] whereValue = {String.valueOf(circleid), "3"};
				Cursor cursor = db.query("circletable", columns, where, whereValue, null, null, orderBy);
				boolean saved = false;			
				if(cursor != null && cursor.getCount() > 0){
					saved   = true;
				}
				cursor.close();
				cursor = null;
				
				if(saved){
					result = result + updateCircle(bean.getCircleId(),bean.getCircleName(),bean.getCreateUmid(),
							bean.getCreateDate(),bean.getCircleType(),bean.getUserCount(),
							bean.getCircleProperty(),bean.getVersion(),bean.getUserType(),bean.getIntroduce(), 
							bean.getOrgId(),bean.getBigType());
				}else{
					int circleid2 = bean.getCircleId();
					final String[] columns2 = {colCircleId,colName,colVersion,colCreateUmid,
							colCreateDate,colUserCount,colCircleType,colCircleProperty
							,colUserType,colIntroduce};
					String orderBy2 = null;
					// Same check as above, but for rows of this id whose property is not 3.
					String where2 = colCircleId +"=? And " +  colCircleProperty + " !=?";
					String[] whereValue2 = {String.valueOf(circleid2), "3"};
					Cursor cursor2 = db.query("circletable", columns2, where2, whereValue2, null, null, orderBy2);
					boolean saved2 = false;			
					if(cursor2 != null && cursor2.getCount() > 0){
						saved2  = true;
					}
					cursor2.close();
					cursor2 = null;
					if(saved2){
						result = result + updateCircle(bean.getCircleId(),bean.getCircleName(),bean.getCreateUmid(),
								bean.getCreateDate(),bean.getCircleType(),bean.getUserCount(),
								bean.getCircleProperty(),bean.getVersion(),bean.getUserType(),bean.getIntroduce(), 
								bean.getOrgId(),bean.getBigType());
					}else{
					
					result = result + insertCircle(bean.getCircleId(),bean.getCircleName(),bean.getCreateUmid(),
							bean.getCreateDate(),bean.getCircleType(),bean.getUserCount(),
							bean.getCircleProperty(),bean.getVersion(),bean.getUserType(),bean.getIntroduce(), 
							bean.getOrgId(),bean.getBigType());}
				}				
			}
			}
		// 0 for a null or empty list.
		return result;
		}
	}
	
	/**
	 * Matches by id alone, so when both a property-3 row and another row share the id, both are
	 * overwritten. It returns 1 regardless of the number of rows updated.
	 */
	private int updateCircle(int circleid, String name, int createumid,    //返回1
			long createdate, int circletype, int usercount,
			int circleProperty, int version, int usertype,String introduce,int orgId,int bigType){
		ContentValues cv = new ContentValues();
		
		// show_in_addressbook is not written here, so a save through this path keeps the
		// visibility flag a row already had.
		cv.put(colName,name);
		cv.put(colVersion,version);
		cv.put(colCreateUmid,createumid);
		cv.put(colCreateDate, createdate);
		cv.put(colUserCount, usercount);
		cv.put(colCircleType, circletype);
		cv.put(colCircleProperty, circleProperty);
		cv.put(colUserType, usertype);
		cv.put(colIntroduce, introduce);
		cv.put(colOrgId, orgId);
		cv.put(colBigType, bigType);
		
		String where = colCircleId + "=?";
		String[] whereValue = {String.valueOf(circleid)};
		db.update("circletable", cv, where, whereValue);
		return 1;
	}
	
	public final String queryNameByCircleId(final int circleid){
		String orderBy = null;
		String where = colCircleId + "=?";
		String[] whereValue = {String.valueOf(circleid)};
		final String[] columns = { colName, colCircleId};	
		Cursor cursor = db.query("circletable", columns, where, whereValue, null, null, orderBy);
		String circleName ="";
		
		// With no row the result stays an empty string; with several, the first row's name wins.
		// No property filter applies.
		if(cursor!=null && cursor.getCount()> 0){
			cursor.moveToFirst();
			circleName = cursor.getString(0);
			
		}
		// Writes every lookup to standard output.
		System.out.println("queryNameByCircleId circleid:"+circleid+" circleName:"+circleName);
		cursor.close(); 
		cursor = null;
		return circleName;
	}
	
	public final void open(){
		synchronized (MyApp.globalLock) {
			// A repeat call while db is open reuses it rather than creating another helper.
			if(db == null || !db.isOpen()){
				dbHelper = new DatabaseHelper(context);
				db = dbHelper.getWritableDatabase();
			}
		}
	}
	
	public final void updateShowInAddressbook(final int circleid, final int showInAddressbook){
		ContentValues cv = new ContentValues();
		cv.put(colShowInAddressbook, showInAddressbook);
		
		// The 3 is written into the SQL rather than bound, so rows with property 3 keep their flag
		// and the only argument is the id.
		String where = colCircleId + "=? And " + colCircleProperty + "!=3";
		String[] whereValue = {String.valueOf(circleid)};
		db.update("circletable", cv, where, whereValue);
	}
	
	/**
	 * Renames every row with this id, property 3 rows included.
	 */
	public final void updateCircleName(int circleid, String name)
	{
		ContentValues cv = new ContentValues();
		
		cv.put(colName,name);
		
		String where = colCircleId + "=?";
		String[] whereValue = {String.valueOf(circleid)};
		db.update("circletable", cv, where, whereValue);
	}
	
	/**
	 * Returns null when no row has this id. It reads only the first matching row and ignores
	 * circleproperty. Getter indexes follow the columns array, so index 12 is show_in_addressbook.
	 */
	public final CircleBean queryCircle(final int circleid){
		CircleBean bean = null;
		
		final String[] columns = {
				colCircleId,
				colName,
				colVersion,
				colCreateUmid,
				colCreateDate,
				colUserCount,
				colCircleType,
				colCircleProperty,
				colUserType,
				colIntroduce,
				colOrgId, 
				colBigType,
				colShowInAddressbook};
		String where = colCircleId + "=?";
		String[] whereValue = {String.valueOf(circleid)};
		Cursor cursor = db.query("circletable", columns, where, whereValue, null, null, null);
		if(cursor!=null && cursor.getCount()> 0){
			cursor.moveToFirst();
			bean = new CircleBean();
			bean.setCircleId(cursor.getInt(0));
			bean.setCircleName(cursor.getString(1));
			bean.setVersion(cursor.getInt(2));
			bean.setCreateUmid(cursor.getInt(3));
			bean.setCreateDate(cursor.getLong(4));
			bean.setUserCount(cursor.getInt(5));
			bean.setCircleType(cursor.getInt(6));
			bean.setCircleProperty(cursor.getInt(7));
			bean.setUserType(cursor.getInt(8));
			bean.setIntroduce(cursor.getString(9));
			bean.setOrgId(cursor.getInt(10));
			bean.setBigType(cursor.getInt(11));
			bean.setShowInAddressbook(cursor.getInt(12));
		}
		cursor.close(); 
		cursor = null;
		return bean;
	}
	
	public final void updateUserCount(int circleid,int usercount)
	{
		ContentValues cv = new ContentValues();
		
		cv.put(colUserCount,usercount);
		
		String where = colCircleId + "=?";
		String[] whereValue = {String.valueOf(circleid)};
		db.update("circletable", cv, where, whereValue);
	}
	
	public final void updateIntroduce(final int circleid, final String introduce){
		ContentValues cv = new ContentValues();
		cv.put(colIntroduce, introduce);
		String where = colCircleId + "=?";
		String[] whereValue = {String.valueOf(circleid)};
		db.update("circletable", cv, where, whereValue);
	}
	
	/**
	 * Returns groups whose property is not 3 and whose Circle_BigType is 1, keeping only those
	 * whose orgId equals MyApp.instance.enterpriseInfo's org id. Example: with enterprise org 12
	 * and matching rows of org 12 and org 30, only the org 12 group is returned and the org 30 one
	 * is logged.
	 */
	public final List listValidTempGroups() {
		List list = new ArrayList();
		
		final String[] columns = {
				colCircleId,
				colName,
				colVersion,
				colCreateUmid,
				colCreateDate,
				colUserCount,
				colCircleType,
				colCircleProperty,
				colUserType,
				colShowInAddressbook,
				colOrgId,
				colBigType};
		
		
		String where = colCircleProperty + "!=? and Circle_BigType==" + 1;
		String[] whereValue = {"3"};
		Cursor cursor = db.query("circletable", columns, where, whereValue, null, null,
				null);
		final int count = cursor.getCount();
		
		// On an empty cursor count is 0, so the loop never reads a row; each pass positions the
		// cursor by index.
		cursor.moveToFirst();
		for (int i = 0; i < count; i++) {
			final CircleBean circle = new CircleBean();
			cursor.moveToPosition(i);
			circle.setCircleId(cursor.getInt(0));
			circle.setCircleName(cursor.getString(1));
			circle.setVersion(cursor.getInt(2));
			circle.setCreateUmid(cursor.getInt(3));
			circle.setCreateDate(cursor.getLong(4));
			circle.setUserCount(cursor.getInt(5));
			circle.setCircleType(cursor.getInt(6));
			circle.setCircleProperty(cursor.getInt(7));
			circle.setUserType(cursor.getInt(8));
			circle.setShowInAddressbook(cursor.getInt(9));
			circle.setOrgId(cursor.getInt(10));
			circle.setBigType(cursor.getInt(11));

			// The where clause already limits rows to bigType 1, so this test passes for every row
			// read.
			if (circle.getBigType() == 1) {
				// it's force temp group
				// only return under-life enterprise's force temp group
				final int enterpriseId = MyApp.instance.enterpriseInfo.getOrgId();
				// The enterprise org id is read afresh for each row, so MyApp.instance and its
				// enterpriseInfo must be set before this is called.
				if (circle.getOrgId() == enterpriseId) {
					list.add(circle);
				}
				else {
					Logger.error("get a not living enterprise temp chat group which orgId=" + circle.getOrgId() + ",name=" + circle.getCircleName());
				}
			}
		}
		
		cursor.close();
		cursor = null;
		return list;
	}
	
	/**
	 * 通过circleId循环获得通讯组或通讯组列表
	 */
	public final List loadCircleBasics(List list){ 
		// Fills the caller's beans in place from their active row and returns the same objects; a
		// bean with no active row keeps its old values. Cursor index 1 (circleid) is skipped.
		List clist = new ArrayList();
		if (list != null && list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				CircleBean bean = (CircleBean) list.get(i); 	
				final int circleid =bean.getCircleId(); // 查出的是通讯组
				Cursor cursor = queryActiveCircle(circleid);
				
				if (cursor != null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					bean.setCircleName(cursor.getString(0));
					bean.setCircleType(cursor.getInt(2));
					bean.setCircleProperty(cursor.getInt(3));
					bean.setUserCount(cursor.getInt(4));
					bean.setUserType(cursor.getInt(5));
					bean.setShowInAddressbook(cursor.getInt(6));
				}
				cursor.close();
				cursor = null;
				
				// Bigtype is not copied from the row here, so this test uses whatever value the
				// bean arrived with.
				if(bean.getBigType() != 1) {
					clist.add(bean);						
				}
			}
		}
		
		return clist;
	}
	
	/**
	 * 给定一列群组id，查询其所有详细信息
	 */
	public final List loadCircleDetails(final List list) {
		// Same as loadCircleBasics, but also copies orgId and bigType from the row, so the bigType
		// filter below uses the stored value whenever an active row exists.
		final List entityList = new ArrayList();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				final CircleBean entity = (CircleBean) list.get(i);
				final int circleidid = entity.getCircleId(); // 查出的是通讯组
				Cursor cursor = queryActiveCircle(circleidid);

				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					entity.setCircleName(cursor.getString(0));
					entity.setCircleType(cursor.getInt(2));
					entity.setCircleProperty(cursor.getInt(3));
					entity.setUserCount(cursor.getInt(4));
					entity.setUserType(cursor.getInt(5));
					entity.setShowInAddressbook(cursor.getInt(6));
					entity.setOrgId(cursor.getInt(7));
					entity.setBigType(cursor.getInt(8));
				}
				cursor.close();
				cursor = null;
				if (entity.getBigType() != 1) {
					entityList.add(entity);
				}
			}
		}
		return entityList;
	}
	/**
	 * 通过circleid寻找有效群组（群组属性不为3）
	 */
	private Cursor queryActiveCircle(final int circleid) {
		
		// The column order fixes the indexes both load methods read: 0 name, 2 type, 3 property, 4
		// user count, 5 user type, 6 show flag, 7 org id, 8 big type. The returned cursor is open,
		// and the caller must close it.
		final String[] columns = { colName, colCircleId, colCircleType,
				colCircleProperty, colUserCount, colUserType, colShowInAddressbook, colOrgId, colBigType };
		String orderBy = null;
		String where = colCircleId + "=? And " + colCircleProperty
				+ " !=?";
		String[] whereValue = { String.valueOf(circleid), "3" };
		final Cursor cursor = db.query("circletable", columns,
				where, whereValue, null, null, orderBy);
		return cursor;
	}
	
	public final void close(){
		synchronized (MyApp.globalLock) {
		// Closes only an open database, so a second close after the first is skipped.
		if(db.isOpen()){
			dbHelper.close();
			db.close();
		}
		}
	}
	
	/**
	 * Returns every group whose property is not 3 and whose show flag is 1. Unlike
	 * listNonTempCircles, it keeps bigType 1 groups.
	 */
	public final List listShownCircles() {
		final List circles = new ArrayList();
		
		final String[] columns = {
				colCircleId,
				colName,
				colVersion,
				colCreateUmid,
				colCreateDate,
				colUserCount,
				colCircleType,
				colCircleProperty,
				colUserType,
				colBigType,
				colOrgId,
				colShowInAddressbook,
				};
		String where = colCircleProperty + "!=? And " + colShowInAddressbook + "=?";
		String[] whereValue = { "3", String.valueOf(1)};
		Cursor cursor = db.query("circletable", columns, 
				where, whereValue, null, null, null);
		final int count = cursor.getCount();
		
		cursor.moveToFirst();
		for (int i = 0; i < count; i++) {
			final CircleBean circle = new CircleBean();
			cursor.moveToPosition(i);
			circle.setCircleId(cursor.getInt(0));
			circle.setCircleName(cursor.getString(1));
			circle.setVersion(cursor.getInt(2));
			circle.setCreateUmid(cursor.getInt(3));
			circle.setCreateDate(cursor.getLong(4));
			circle.setUserCount(cursor.getInt(5));
			circle.setCircleType(cursor.getInt(6));
			circle.setCircleProperty(cursor.getInt(7));
			circle.setUserType(cursor.getInt(8));
			// This column list puts bigType at 9, orgId at 10 and the show flag at 11, an order
			// different from the other list methods.
			circle.setBigType(cursor.getInt(9));
			circle.setOrgId(cursor.getInt(10));
			circle.setShowInAddressbook(cursor.getInt(11));
			circles.add(circle);
		}
		
		cursor.close();
		cursor = null;
		return circles;
	}
	/**
	 * bigType != 1
	 */
	public final List listNonTempCircles() {
		// Returns groups whose property is not 3 and whose Circle_BigType is not 1; the in-loop
		// bigType test repeats the where clause.
		final List circles = new ArrayList();
		
		final String[] columns = {
				colCircleId,
				colName,
				colVersion,
				colCreateUmid,
				colCreateDate,
				colUserCount,
				colCircleType,
				colCircleProperty,
				colUserType,
				colShowInAddressbook,
				colBigType,
				colOrgId};
		String where = colCircleProperty + "!=?  and Circle_BigType!=1" ;
		String[] whereValue = { "3"};
		final Cursor cursor = db.query("circletable", columns, 
				where, whereValue, null, null, null);
		final int count = cursor.getCount();
		
		cursor.moveToFirst();
		for (int i = 0; i < count; i++) {
			final CircleBean circle = new CircleBean();
			cursor.moveToPosition(i);
			circle.setCircleId(cursor.getInt(0));
			circle.setCircleName(cursor.getString(1));
			circle.setVersion(cursor.getInt(2));
			circle.setCreateUmid(cursor.getInt(3));
			circle.setCreateDate(cursor.getLong(4));
			circle.setUserCount(cursor.getInt(5));
			circle.setCircleType(cursor.getInt(6));
			circle.setCircleProperty(cursor.getInt(7));
			circle.setUserType(cursor.getInt(8));
			circle.setShowInAddressbook(cursor.getInt(9));
			circle.setBigType(cursor.getInt(10));
			circle.setOrgId(cursor.getInt(11));
			if (circle.getBigType() != 1) {
				circles.add(circle);
			}
		}
		
		cursor.close();
		return circles;
	}
	
	public final int deleteNonSpecialCircles() {
		// Under SQL comparison rules a row whose circleproperty is NULL matches neither != here
		// nor = in deleteSpecialCircles, so such a row survives both deletes.
		String where = colCircleProperty + "!=?";
		String[] whereValue = {"3"};
		
		return db.delete("circletable", where,whereValue);
	}
	public final int deleteSpecialCircles() { // 删除群组属性为3的行
		String where = colCircleProperty + "=?";
		String[] whereValue = { "3" };
		return db.delete("circletable", where, whereValue);
	}
	
	/**
	 * True if circletable has any row at all, property 3 rows included.
	 */
	public final boolean hasCircles() {
		boolean has = false;
		
		final String[] columns = { colCircleId, colName, colVersion,
				colCreateUmid, colCreateDate, colUserCount, colCircleType,
				colCircleProperty, colUserType, colIntroduce };
		
		final Cursor cursor = db.query("circletable", columns,
				null, null, null, null, null);
		// An exception while counting rows is reported as having no circles.
		try {
			if (cursor != null && cursor.getCount() > 0) {
				has = true;
			}
		} catch (Exception e) {
			// 查询失败时视为没有群组
			has = false;
		}
		
		cursor.close();
		return has;
	}
}
