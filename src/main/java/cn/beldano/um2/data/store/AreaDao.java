/*
 * Stores and reads rows of the "area" SQLite table. open() builds a DatabaseHelper and keeps a
 * writable database in db, which insertAreas and queryNamesByFserialno both use, so open must run
 * before either of them and close after. insertAreas writes a batch of AreaItem rows in one
 * transaction. queryNamesByFserialno returns the names of the rows whose parent serial number
 * matches.
 */
package cn.beldano.um2.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.beldano.um2.data.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区表
 */
public final class AreaDao {
	private DatabaseHelper dbHelper = null;
	public SQLiteDatabase db = null;
	private Context context = null;
	
	// 列名
	public String serialnoColumn = "serialno";
	public String snameColumn = "sname";
	public String fserialnoColumn = "fserialno";
	public String leveltypeColumn = "leveltype";
	
	public AreaDao(final Context mContext){
		this.context = mContext;
	}
	
	
	
	/**
	 * 插入区域列表
	 */
	public final int insertAreas(final List<AreaItem> mList){
		if(mList != null && mList.size() > 0){
			// One ContentValues is reused and cleared for each row, so no value from the previous
			// item carries into the next insert.
			ContentValues cv = new ContentValues();
			db.beginTransaction();//开始事务处理
			for(int i = 0; i < mList.size(); i++){
				cv.clear();
				AreaItem bean = mList.get(i);
				cv.put(serialnoColumn, bean.getSerialno());
				cv.put(snameColumn, bean.getSname());
				cv.put(leveltypeColumn, bean.getLeveltype());
				cv.put(fserialnoColumn, bean.getFserialno());
				db.insert("area", null, cv);
			}
			// Marking success before endTransaction commits all inserts together; without it
			// endTransaction would roll them back.
			db.setTransactionSuccessful();//事务处理成功
			db.endTransaction();//结束事务处理
		}
		// Returns 0 in every case, including a null or empty list, which skips the transaction.
		return 0;
	}
	
	/**
	 * 按上级索引查询地区名称
	 */
	public final List queryNamesByFserialno(final int fserialno){
		List list = new ArrayList();
		String orderBy = null;
		String where = fserialnoColumn + "=?";
		String[] whereValue = {String.valueOf(fserialno)};
		final String[] columns = { serialnoColumn, snameColumn, fserialnoColumn, leveltypeColumn};	
		Cursor cursor = db.query("area", columns, where, whereValue, null, null, orderBy);
		if(cursor!=null && cursor.getCount()> 0){
			for(int i=0; i<cursor.getCount(); i++){
				// No orderBy is given, so names come back in whatever order SQLite returns; with
				// no match the list is empty.
				cursor.moveToPosition(i);
				String name = cursor.getString(1);
				list.add(name);
			}
		}
		cursor.close(); 
		cursor = null;
		return list;
	}
	
	public final void open(){
		dbHelper = new DatabaseHelper(this.context);
		db = dbHelper.getWritableDatabase();
	}
	public final void close(){
		dbHelper.close();
		db.close();
	}
	
	
}
