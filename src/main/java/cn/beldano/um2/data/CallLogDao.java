/*
 * Reads and writes rows of the SQLite table callLogTable through a database opened by
 * DatabaseHelper. A caller must call open() before any other method and close() when done, because
 * every query, insert and delete goes through the database field that open() fills. List queries
 * turn rows into CallRecord objects, while the Cursor-returning queries hand the open cursor to
 * the caller to read and close.
 */
package cn.beldano.um2.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class CallLogDao
{
	/**
	 * database and dbHelper stay null until open(), so any query or delete before it throws
	 * NullPointerException.
	 */
	private Context context = null;
	private SQLiteDatabase database = null;
	private DatabaseHelper dbHelper = null;

	public CallLogDao(Context ctx)
	{
		context = ctx;
	}
	
	public final SQLiteDatabase getDatabase()
	{
		return database;
	}
	public final void insertCallLog(String name, String number, int type, int duration, long timestamp, long callFlow, int flowType)
	{
		// Values are bound as parameters in column order; syscallLogtype is always written as 1
		// and is not a parameter.
		database.execSQL("insert into callLogTable (name,number,type,duration,date,callFlow,flowType,syscallLogtype ) values (?,?,?,?,?,?,?,1)",
				new Object[] { name, number, type, duration, timestamp, callFlow, flowType });
	}
	
	public final boolean deleteCallLogsByNumber(String number)
	{
		// True only when at least one row matched the number; no match gives false, not an error.
		boolean isSuccess = database.delete("callLogTable", "number=? ", new String[] { number }) > 0;
		return isSuccess;
	}

	public final boolean deleteCallLog(String number, int type, long date)
	{
		boolean isSuccess = database.delete("callLogTable", "number=? and type=? AND date=?", new String[] { number,String.valueOf(type),String.valueOf(date) }) > 0;
		return isSuccess;
	}

	public final List queryCallLogsByNumber(String number)
	{
		Cursor c = database.query("callLogTable", new String[] { "name","number","type","duration","date","callFlow"},"number=?", new String[] { number }, null, null, "date DESC");
		List cls = new ArrayList();
		// An empty result leaves the list empty; the cursor is still closed below.
		if ((c != null) && (c.getCount() > 0))
		{
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++)
			{
				c.moveToPosition(i);
				CallRecord cl = new CallRecord();
				cl.setName(c.getString(0));
				cl.setNumber(c.getString(1));
				cl.setType(c.getInt(2));
				cl.setDuration(c.getLong(3));
				cl.setDate(c.getLong(4));
				// The callFlow column, the sixth selected, goes into the record's timestamp field,
				// not into any flow field.
				cl.setTimestamp(c.getLong(5));
				cls.add(cl);
			}
		}
		c.close();
		return cls;
	}

	public final void open()
	{
		// Each call builds a new helper; calling open twice without close leaves the first helper
		// and database unclosed.
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	public final void close()
	{
		dbHelper.close();
		database.close();
	}

	public final boolean deleteAllCallLogs()
	{
		boolean isSuccess = database.delete("callLogTable", null, null) > 0;
		return isSuccess;
	}

	public final Cursor queryAllCallLogs()
	{
		Cursor c = database.query("callLogTable", new String[] { "name","number","type","duration","date","callFlow"}, null, null, null, null, "date DESC");
		return c;
	}

	public final Cursor queryCallLogsGroupedByNumber()
	{
		// Subquery a gives one row per number and subquery b gives that number's row count as
		// aaaa. For example, three rows for one number give one joined row with aaaa = 3.
		Cursor c=database.rawQuery("SELECT a.name,a.number,a.type,a.duration,a.date,a.callFlow ,b.aaaa FROM "
				+ "(SELECT * FROM callLogTable GROUP BY number ORDER BY date desc) a"
				+ " LEFT JOIN (SELECT number,count(*)aaaa FROM callLogTable  GROUP BY number) "
				+ "b ON a.number = b.number", null);
		return c;
	}

	public final Cursor queryNoticeCallLogs()
	{
		// Only rows with type 7, five columns, newest date first.
		Cursor result = database.query("callLogTable", new String[] {"name","number","type","duration","date"
																	}, "type=7", null, null, null, "date DESC");
		
		return result;
	}
	
	/**
	 * Synchronized on this DAO object only, so it excludes other synchronized calls on the same
	 * instance, not the unsynchronized methods.
	 */
	public synchronized final void deleteNoticeCallLogs()
	{
		database.execSQL("delete from callLogTable where type=7");
	}
}
