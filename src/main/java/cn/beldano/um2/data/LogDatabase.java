/*
 * Stores log lines with their timestamps in the SQLite table logTable and reads them back newest
 * first, in pages of 300 rows. open() must run before any other call, since it creates the
 * database every other method uses.
 */
package cn.beldano.um2.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class LogDatabase 
{
	private SQLiteDatabase database = null;
	private DatabaseHelper dbHelper = null;
	private Context context = null;
	
	public LogDatabase(Context context) {
		this.context = context;
		
	}
	
	public void open() 
	{
		// Creates a new helper and database handle on every call, with no check for one that is
		// already open.
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
	}
	
	public void insertLog(String content,long timestamp){
		try {
			// Any failure is printed and swallowed, so a lost log line never reaches the caller.
			database.execSQL("insert into logTable(content,timestamp) values (?,?)", new String[]{content,String.valueOf(timestamp)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void close(){
		dbHelper.close();
		database.close();
	}

	public Cursor queryLogPage(int page){
		String [] columns = new String[]{"content","timestamp"};
		// Pages start at 1, and the limit string is "offset,count": page 1 gives "0,300" and page
		// 3 gives "600,300". Page 0 would give a negative offset.
		return database.query("logTable", columns, null, null, null, null, "timestamp desc",(page-1)*300+","+"300");
	}
	
	public void clearLogs(){
		database.delete("logTable", null, null);
	}
	
	public int getPageCount(){
		Cursor cursor = database.rawQuery("select count(*) from logTable", null);
		cursor.moveToFirst();
		// Rounds up to whole pages: 300 rows give 1 page and 301 rows give 2.
		int pageCount = (int) Math.ceil(cursor.getInt(0) / 300.0);
		// An empty table still reports one page, so page 1 is always a valid request.
		if(pageCount == 0) pageCount = 1;
		cursor.close();
		return pageCount;
	}
}
