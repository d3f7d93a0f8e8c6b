/*
 * Data access for messageTable, which keeps one summary row per conversation: name, number, unread
 * count, last content, dates and status, split by messagelogtype. Callers must call open() before
 * any query and close() afterwards. open also opens a companion MessageDetailDao, so deleting a
 * type-0 conversation removes its detail rows too. Incoming messages go through saveMessageByUmid,
 * which updates or inserts the umid's row and sets the unread count depending on whether that
 * conversation is the one currently shown. Query methods return cursors that the caller closes.
 */
package cn.beldano.um2.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.beldano.um2.toolKits.Logger;

public final class MessageDao {

    /**
     * 上下文Context
     */
    private Context context;

    /**
     * 数据库操作Helper类
     */
    private DatabaseHelper dbHelper;
    /**
     * Null until open() runs. All other methods dereference it, so open() must come first.
     */
    private SQLiteDatabase db;
    private MessageDetailDao detailDao;

    public MessageDao(Context context) {
        this.context = context;
        detailDao = new MessageDetailDao(this.context);
    }

    public void open() {
        // Guarded by the app-wide globalLock and skipped when the handle is already open, so
        // repeated open() calls keep one connection instead of building a new helper each time.
        synchronized (MyApp.globalLock) {
            if (db == null || !db.isOpen()) {
                this.dbHelper = new DatabaseHelper(this.context);
                this.db = this.dbHelper.getWritableDatabase();
                detailDao.open();
            }
        }
    }

    public void close() {
        synchronized (MyApp.globalLock) {
            // The detail DAO is closed before this DAO's helper and database. A second close finds
            // db already closed and does nothing.
            if (db.isOpen()) {
                detailDao.close();
                this.dbHelper.close();
                this.db.close();
            }
        }
    }

    /**
     * Stores the latest message of a type-0 conversation identified by umid. If umid is not
     * MyApp.instance.currentMessageUmid, the stored unread count rises by one unless plusOne is
     * true. If umid is the open conversation, unread is set to 0. For example, stored unreadNum 2,
     * plusOne false and a different conversation open updates the row to 3.
     */
    public void saveMessageByUmid(String name, String number, String content,
                                  long date, int status, int umid, boolean plusOne) {
        Logger.info("MessageIsExist umid:" + umid + "=====");
        Cursor c = db.query("messageTable", new String[]{"name", "number",
                        "messagelastStatus", "umid", "unreadNum"}, "umid=? And messagelogtype=?",
                new String[]{String.valueOf(umid), String.valueOf(0)}, null, null, null);
        Logger.info("umid:" + umid + " currentMessageUMid:" + MyApp.instance.currentMessageUmid + " c.getcount:" + c.getCount() + " number:" + number);
        int unreadNum = 0;

        if (umid != MyApp.instance.currentMessageUmid) {
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                unreadNum = c.getInt(c.getColumnIndex("unreadNum"));
                if (plusOne == false) {
                    unreadNum += 1;
                }

                String number_exist = c.getString(1);
                String name_exist = c.getString(0);
                // The stored number is kept only when it differs and is longer. For example, a
                // stored 13-character number beats an incoming 11-character one, while an equal or
                // shorter stored number is replaced.
                if (!number_exist.equals(number)
                        && number_exist.length() > number.length()) {
                    number = number_exist;
                }
                // A name that is only the umid as text, such as "1024" for umid 1024, is replaced
                // by the stored name.
                if (name.equals(String.valueOf(umid))) {
                    name = name_exist;
                }
                Logger.info(" umid != MyApp.myApp.currentMessageUMid number_exist:" + number_exist);

                updateRow(number.trim(), unreadNum, content,
                        status, date, umid, name);
            } else {
                // A new row starts with unread 1, or 0 when plusOne is true.
                if (plusOne == false) {
                    unreadNum = 1;
                }
                ContentValues cv = new ContentValues();
                cv.put("name", name);
                cv.put("number", number.trim());
                cv.put("unreadNum", unreadNum);
                cv.put("lastContent", content);
                cv.put("lastDate", date);
                cv.put("messagelastStatus", status);
                cv.put("date", date);
                cv.put("umid", umid);
                cv.put("messagelogtype", 0);
                db.insert("messageTable", null, cv);
            }
        } else {
            // Conversation currently open: unread is forced to 0 whether the row exists or is new,
            // and the name is written exactly as given.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                String number_exist = c.getString(1);
                Logger.info("number_exist:" + number_exist);

                if (!number_exist.equals(number)
                        && number_exist.length() > number.length()) {
                    number = number_exist;
                }
                updateRow(number.trim(), 0, content, status,
                        date, umid, name);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("name", name);
                cv.put("number", number.trim());
                cv.put("unreadNum", 0);
                cv.put("lastContent", content);
                cv.put("lastDate", date);
                cv.put("messagelastStatus", status);
                cv.put("date", date);
                cv.put("umid", umid);
                cv.put("messagelogtype", 0);
                db.insert("messageTable", null, cv);
            }
        }
        c.close();
    }

    /**
     * Always inserts a new row for number and logType. An existing matching row only supplies its
     * unread count plus one, so 4 becomes 5 in the new row, and the old row stays in the table.
     */
    public void saveMessage(String name, String number, String content,
                            long date, int umid, int logType) {
        int unreadNum = 0;
        Cursor c = db.query("messageTable", new String[]{"name", "number",
                        "messagelastStatus", "umid", "unreadNum"},
                "number=? and messagelogtype=?", new String[]{number,
                        String.valueOf(logType)}, null, null, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            unreadNum = c.getInt(c.getColumnIndex("unreadNum"));
            unreadNum += 1;
        }
        c.close();

        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("number", number);
        cv.put("unreadNum", unreadNum);
        cv.put("lastContent", content);
        cv.put("lastDate", date);
        cv.put("messagelastStatus", 0);
        cv.put("date", date);
        cv.put("umid", umid);
        cv.put("messagelogtype", logType);
        db.insert("messageTable", null, cv);
    }

    public void clearUnreadByLogType(int logType) {
        // Resets the unread count of every row of that type in one statement. logType is an int
        // joined into the SQL text rather than bound.
        String sql = "update messageTable set unreadNum=0 where messagelogtype=" + logType;
        db.execSQL(sql);
    }

    public Cursor queryByNumber(String number) {
        Logger.info("MessageIsExist number:" + number + "=====");

        // Only type-0 rows match. The number is trimmed so it compares against the trimmed numbers
        // that saveMessageByUmid stores.
        Cursor cursor = db.query("messageTable", new String[]{"name",
                        "number", "messagelastStatus", "umid", "unreadNum"},
                "number=? And messagelogtype=?", new String[]{number.trim(),
                        String.valueOf(0)}, null, null, null);
        return cursor;
    }

    /**
     * logType is taken as a string here and bound directly as the messagelogtype argument.
     */
    public Cursor queryByUmidAndNumber(int umid, String number, String logType) {
        Cursor cursor = db.query("messageTable", new String[]{"name",
                        "number", "messagelastStatus", "umid"},
                "number=? and umid=? And messagelogtype=?", new String[]{
                        number, Integer.toString(umid), logType}, null,
                null, null);
        return cursor;
    }

    public int deleteByLogType(int logType) {
        // Returns the number of rows removed, which is 0 when nothing matched.
        return db.delete("messageTable", "messagelogtype=?", new String[]{String.valueOf(logType)});
    }

    public int deleteByNumberAndDate(String number, long lastDate) {
        String[] columns = {"name", "number", "lastDate"};
        String[] args = {number, String.valueOf(lastDate)};
        db.query("messageTable", columns, "number=? And lastDate=?", args, null, null, null);
        // Both number and lastDate must match exactly, with lastDate bound as its decimal string.
        int deleted = db.delete("messageTable", "number=? And lastDate=?", new String[]{number, String.valueOf(lastDate)});
        if (deleted > 0) {
            System.out.println("==========删除一条消息记录====" + deleted);
        }
        return deleted;
    }

    public boolean hasType1Messages() {
        // True when at least one type-1 row exists. The selected columns are not read.
        Cursor cursor = db.query("messageTable", new String[]{"lastContent", "lastDate", "_id"}, "messagelogtype=?", new String[]{"1"}, null, null, null);
        boolean result = cursor != null && cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    public boolean hasType2Messages() {
        Cursor cursor = db.query("messageTable", new String[]{"lastContent", "lastDate", "_id"}, "messagelogtype=?", new String[]{"2"}, null, null, null);
        boolean result = cursor != null && cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    /**
     * Overwrites lastDate and lastContent on every type-2 row, not just one.
     */
    public void updateLastOfType2(long dateTime, String contentStr) {
        ContentValues cv = new ContentValues();
        cv.put("lastDate", dateTime);
        cv.put("lastContent", contentStr);
        db.update("messageTable", cv, "messagelogtype =?", new String[]{"2"});
    }

    public void updateLastOfType1(long dateTime, String contentStr) {
        ContentValues cv = new ContentValues();
        cv.put("lastDate", dateTime);
        cv.put("lastContent", contentStr);
        db.update("messageTable", cv, "messagelogtype =?", new String[]{"1"});
    }

    public void deleteByNumberAndLogType(String number, int logType) {
        // Detail rows are removed only for type-0 conversations, matched by using the number as
        // their address, before the summary row is deleted.
        if (logType == 0) {
            detailDao.deleteByAddress(number);
        }
        db.delete("messageTable", "number=? and messagelogtype =?", new String[]{number, String.valueOf(logType)});
    }

    public Cursor queryAll() {

        // Rows of every log type come together, newest first by lastDate.
        Cursor c = db.query("messageTable", new String[]{"_id", "name",
                "number", "unreadNum", "date", "lastContent", "lastDate",
                "messagelastStatus", "umid","messagelogtype"}, null,
                null, null, null, "lastDate desc");
        return c;
    }

    /**
     * Updates the type-0 row for umid and also rewrites number and name, so the values the caller
     * chose are stored. The date column set at insert is left unchanged.
     */
    private void updateRow(String number, int unreadNum, String lastContent,
                           int messagelastStatus, long lastDate, int umid, String name) {
        ContentValues cv = new ContentValues();
        cv.put("unreadNum", unreadNum);
        cv.put("lastContent", lastContent);
        cv.put("messagelastStatus", messagelastStatus);
        cv.put("lastDate", lastDate);
        cv.put("number", number);
        cv.put("name", name);

        // 执行update，返回修改的行数
        int updateDataRow = db.update("messageTable", cv, "umid=? And messagelogtype=? ",
                new String[]{String.valueOf(umid), String.valueOf(0)});
        Logger.info(" message db updateDataRow:" + updateDataRow);
    }

    // 消息清除(看过后的)
    public void clearUnreadByNumber(String number) {
        // 清除联系人消息记录
        String sql = "update messageTable set unreadNum=0 where number=?";
        // Unlike clearUnreadByLogType, this matches rows of every log type for the number.
        db.execSQL(sql, new Object[]{String.valueOf(number)});
    }
}
