/*
 * Stores circle chat messages in one SQLite table and reads them back per circle or as per-circle
 * summaries. The constructor only keeps the Context; open() builds a DatabaseHelper and takes its
 * writable database, every other method uses that handle, so open() must run first and close()
 * last. Rows are selected by circle id for bulk reads, marks and deletes, and by msgdate for
 * single-message updates and deletes. The column name fields feed both writes and queries, so they
 * must match CREATE_TABLE_SQL.
 */
package cn.beldano.um2.data.file;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.beldano.um2.data.DatabaseHelper;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleRecord;
import cn.beldano.um2.toolKits.Logger;

import java.util.ArrayList;
import java.util.List;

public final class CircleMessageDb {

	private Context context;
	
	public static String TABLE_NAME =  "CircleMessagesTable";
	
	/**
	 * SQLite gives any declared type containing INT integer affinity, so INTEGER64 msgdate values
	 * store as 64-bit integers; _id INTEGER PRIMARY KEY is the rowid that insert returns.
	 */
	public static String CREATE_TABLE_SQL = "CREATE TABLE if not exists "+TABLE_NAME 
			+ " (_id INTEGER PRIMARY KEY,"
			+ "msgdate INTEGER64,"
			+ "content text,"
			+ "number text,"
			+ "umid INTEGER,"
			+ "name text,"
			+ "circleid INTEGER,"
			+ "messageid INTEGER,"
			+ "messagetype INTEGER,"
			+ "messagestate INTEGER,"
			+ "messagetag INTEGER"
			+ ")";

	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	
	
	/**
	 * Every put, selection and projection is built from these names, so each must stay equal to
	 * its column in CREATE_TABLE_SQL.
	 */
	public String msgDateColumn = "msgdate";
	public String contentColumn = "content";
	public String numberColumn = "number";
	public String umidColumn = "umid";
	public String nameColumn = "name";
	public String circleIdColumn = "circleid";
	public String messageIdColumn = "messageid";
	public String messageTypeColumn = "messagetype";
	public String messageStateColumn = "messagestate";
	public String messageTagColumn = "messagetag";
	
	
	public CircleMessageDb(Context context) {
		this.context = context;
	}
	/**
	 * messagetype is always written as 0, since there is no parameter for it; the other values go
	 * in as given.
	 */
	public final int insertMessage(long msgDate,String content,String number,int umid,String name,int circleId,int msgId ,int msgState,int msgTag){
		ContentValues values = new ContentValues();
		values.put(msgDateColumn, msgDate);
		values.put(contentColumn, content);
		values.put(numberColumn, number);
		values.put(umidColumn, umid);
		values.put(nameColumn, name);
		values.put(circleIdColumn, circleId);
		values.put(messageIdColumn,msgId);
		values.put(messageTypeColumn, 0);
		values.put(messageStateColumn,msgState);
		values.put(messageTagColumn,msgTag);
		// SQLiteDatabase.insert returns the new rowid, or -1 when the insert fails.
		int rowId = (int) database.insert(TABLE_NAME, null, values);
		return rowId;
	}
	
	
	/**
	 * 加载该圈子中的消息，按时间升序
	 */
	public final List getMessagesByCircle(int circleId){
		List CircleRecordArrayList = new ArrayList();
		// The indices read below follow this projection's order: 0 msgdate, 1 content, 2 umid, 3
		// messagestate, 4 messagetag, 5 circleid, 6 name, 7 messageid; changing one side means
		// changing the other.
		Cursor cursor = database.query(TABLE_NAME,
										new String[]{msgDateColumn,contentColumn,umidColumn,messageStateColumn,messageTagColumn,circleIdColumn,nameColumn,messageIdColumn},
										circleIdColumn + "=?", new String[]{String.valueOf(circleId)},null, null, msgDateColumn +" asc");
		// A circle with no rows yields an empty list, not null.
		if(cursor!= null && cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i = 0;i<cursor.getCount();i++){
				cursor.moveToPosition(i);
				CircleRecord message = new CircleRecord();
				message.setCreateTime(cursor.getLong(0));
				message.setContent(cursor.getString(1));
				message.setRole(cursor.getInt(2));
				message.setMemberCount(cursor.getInt(3));
				message.setStatus(cursor.getInt(4));
				message.setType(cursor.getInt(5));
				message.setName(cursor.getString(6));
				message.setFlag(cursor.getInt(7));
				CircleRecordArrayList.add(message);
			}
		}
		cursor.close();
		return CircleRecordArrayList;
	}
	public final void open(){
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
	}
	/**
	 * Sets messagestate to 3 on rows of circle sign whose umid differs from the given one: with
	 * umid 5 in circle 7, rows sent by 9 become 3 while rows sent by 5 keep their state.
	 */
	public final void markCircleMessagesRead(int sign,int umid){
		
		ContentValues values = new ContentValues();
		values.put(messageStateColumn,3);
		database.update(TABLE_NAME, values, circleIdColumn+"=? And "+umidColumn+"!=?", new String[]{
				String.valueOf(sign),String.valueOf(umid)
		});
	}
	/**
	 * 按消息时间更新消息状态
	 */
	public final void updateMessageState(int state,long msgDate){
		// Matches on msgdate alone, so every row with that exact time, in any circle, gets the new
		// state.
		ContentValues values = new ContentValues();
		values.put(messageStateColumn,state);
		database.update(TABLE_NAME, values, msgDateColumn+"=? ", new String[]{Long.toString(msgDate)});
	}
	
	public final boolean deleteByMsgDate(long msgDate){
		// True when at least one row was removed; like updateMessageState it hits every row
		// sharing that msgdate.
		return database.delete(TABLE_NAME, msgDateColumn+"=?", new String[]{Long.toString(msgDate)}) > 0;
	}
	
	/**
	 * Call open() again before any further query or write.
	 */
	public final void close(){
		dbHelper.close();
		database.close();
	}
	
	
	/**
	 * Removes every message of circle sign and logs how many rows went.
	 */
	public final void deleteByCircle(int sign){
		int delrow = database.delete(TABLE_NAME, circleIdColumn+"=?", new String[]{
				String.valueOf(sign)
			});
		Logger.info("del row:"+delrow);
	}
	/**
	 * 查询所有圈子的id，最后一条消息的时间，圈中未读消息总数
	 */
	public final List getCircleSummaries(){
	List summaryList = new ArrayList();
	// One row per circle with msgdate > 0; b.missed counts rows in state 4 and is NULL for circles
	// with none, which getInt reads as 0. a.msgdate is the latest msgdate in each circle.
	String ssql ="SELECT a.circleid,a.msgdate,b.missed "
				+ "FROM(SELECT circleid,max(msgdate) msgdate FROM " + TABLE_NAME + " where msgdate>0" + " GROUP BY circleid ORDER BY msgdate ASC) a "
				+ "LEFT JOIN (SELECT circleid,count(*)missed FROM " + TABLE_NAME 
				+ " WHERE messagestate=4" + " GROUP BY circleid) b ON a.circleid = b.circleid";	
	// Worked case: a circle 7 with rows at msgdate 100 (state 4) and 200 (state 3) gives one row
	// 7, 200, 1; a circle whose rows all have msgdate 0 gives none.
	Cursor cursor = database.rawQuery(ssql, null);
	if(cursor != null && cursor.getCount() > 0){
		cursor.moveToFirst();
		for(int i = 0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			CircleBean circleBean = new CircleBean();
			circleBean.setCircleId(cursor.getInt(0));
			circleBean.setLastMsgDate(cursor.getLong(1));
			circleBean.setUnreadMsgCount(cursor.getInt(2));
			System.out.println("circleid;"+circleBean.getCircleId());
			System.out.println("lastmsgdate;"+circleBean.getLastMsgDate());
			System.out.println("unreadmsgcount;"+circleBean.getUnreadMsgCount());
			summaryList.add(circleBean);
		}
		
	}
	cursor.close();
	return summaryList;
}
	
	
}
