/*
 * Data access for messageDetailTable, which holds individual messages with an address, date, body,
 * status and msg_status codes, a remark and three key columns. Rows are added through
 * insertDetail, read back oldest first by address, and updated or deleted by status, date and
 * address matches. open() must run before any other call. MessageDao opens and closes this DAO
 * alongside its own connection.
 */
package cn.beldano.um2.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.beldano.um2.toolKits.Logger;

public final class MessageDetailDao {
    /**
     * 上下文Context
     */
    private Context context;

    /**
     * 数据库操作Helper类
     */
    private DatabaseHelper dbHelper;
    /**
     * Null until open() runs.
     */
    private SQLiteDatabase db;

    public MessageDetailDao(Context context) {
        this.context = context;
    }

    public void open() {
        this.dbHelper = new DatabaseHelper(this.context);
        this.db = this.dbHelper.getWritableDatabase();
    }

    public void close() {
        this.dbHelper.close();
        this.db.close();
    }

    /**
     * Rewrites the address of rows whose address is currently the umid as text. For example, with
     * umid 1024, address "1024" becomes newNumber. The number of updated rows is only logged.
     */
    public void updateAddressByUmid(String newNumber, int umid) {
        ContentValues cv = new ContentValues();
        cv.put("address", newNumber);
        // 执行update，返回修改的行数
        int updateDataRow = db.update("messageDetailTable", cv, "address=?  ",
                new String[]{String.valueOf(umid)});
        Logger.info(" messagedetail db updateNumberByUmid updateDataRow:" + updateDataRow);
    }

    /**
     * True when at least one row matched both status and date.
     */
    public boolean deleteByStatusAndDate(int status, long date) {// 删除短信息
        return db.delete("messageDetailTable", "status=? and date=?",
                new String[]{Integer.toString(status), Long.toString(date)}) > 0;
    }

    /**
     * key0 receives the key0 argument, while key1 and key2 both receive the remark.
     */
    private void insertDetail(int status, String content, long date,
                              String noumber, int msgStatus, String remark, String key0) {
        Logger.debug("messagedetail insert data content:"+ content + " number:"+ noumber);
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        cv.put("date", date);
        cv.put("body", content);
        cv.put("address", noumber);
        cv.put("msg_status", msgStatus);
        cv.put("remark", remark);
        cv.put("key0", key0);
        cv.put("key1", remark);
        cv.put("key2", remark);
        db.insert("messageDetailTable", null, cv);
    }

    /**
     * 保存短信记录
     */
    public void saveDetail(int status, String content, long date, String number, int msgStatus) {
        // Remark and extras default to empty strings, so remark and key0–key2 are stored as ""
        // rather than null.
        String remark = "";
        String extras = "";
        insertDetail(status, content, date, number, msgStatus, remark, extras);
    }

    /**
     * 保存短信记录
     */
    public void saveDetailWithKeys(int status, String content, long date, String number,
                                   int msgStatus, String remark, String extras) {
        insertDetail(status, content, date, number, msgStatus, remark, extras);
    }

    /**
     * Sets msg_status to 4 (a file being received) and copies the number into key0 for rows
     * matching both date and address.
     */
    public void markReceiving(long date, String number) {
        ContentValues cv = new ContentValues();
        cv.put("msg_status", 4);
        cv.put("key0", number);
        db.update("messageDetailTable", cv, "date=? And address=?",
                new String[]{String.valueOf(date), number});
    }

    public void updateMsgStatusByDateAndAddress(int msgStatus, String address, long date) {
        // msgStatus and date are numbers joined into the SQL text, and only the address is bound.
        // Every row with that date and address is updated.
        String sql = "update messageDetailTable set msg_status=" + msgStatus +
                " where date=" + date + " and address=?";
        db.execSQL(sql, new Object[]{String.valueOf(address)});
    }

    /**
     * Same shape as the msg_status update but sets status. MessageMonitorTask calls it with 4 for
     * unacknowledged sends that expire.
     */
    public void updateStatusByDateAndAddress(int status, String address, long date) {
        String sql = "update messageDetailTable set status=" + status +
                " where date=" + date + " and address=?";
        db.execSQL(sql, new Object[]{String.valueOf(address)});
    }

    public boolean deleteByAddress(String address) {// 删除短信息
        return db.delete("messageDetailTable", "address=?", new String[]{address}) > 0;
    }

    /**
     * The caller closes the returned cursor. Rows come oldest first.
     */
    public Cursor queryByAddress(String address) {// 根据电话号码查询聊天记录详情
        return db.query("messageDetailTable", new String[]{"address", "status",
                        "date", "body", "msg_status", "remark", "key0", "key1", "key2"},
                "address=?", new String[]{address}, null, null, "date asc");
    }

    /**
     * Reads only the oldest detail row for the address into a CallRecord2. The address becomes the
     * number, status the duration, date the end time and body the remark. Returns null when the
     * address has no rows.
     */
    public CallRecord2 findByAddress(String address) {
        Cursor cursor = queryByAddress(address);
        CallRecord2 callRecord = null;
        if (cursor.getCount() > 0) {
            callRecord = new CallRecord2();
            cursor.moveToFirst();
            String phoneNumber = cursor.getString(0);
            int status = cursor.getInt(1);
            long endTime = cursor.getLong(2);
            String remark = cursor.getString(3);
            callRecord.setNumber(phoneNumber);
            callRecord.setDuration(status);
            callRecord.setEndTime(endTime);
            callRecord.setRemark(remark);
        }
        cursor.close();
        return callRecord;
    }

}
