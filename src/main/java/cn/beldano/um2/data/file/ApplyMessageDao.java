/*
 * Keeps apply messages in one SQLite table and moves each row through numbered type codes while
 * callers read them back. The state column splits the table: state 0 changes here match on umid
 * and type alone, while state 1 changes also match circleid and often number or circlemsgtype. A
 * state 0 row goes from type 0 to 3 through updateFromUser or markTypeThree, then to 4 through
 * markTypeFour, and already at 3 it drops out of queryPending, which reads type below 3. Every
 * projection lists the same columns in the same leading order, so an index such as 9 for number
 * means the same in every method.
 */
package cn.beldano.um2.data.file;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.DatabaseHelper;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.PersonalInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the apply message table. Rows are filtered by state and type: queryCircleApplies
 * reads state 1 (the circle rows), queryPending reads state 0 (the card rows), and the methods
 * here move type between -1, 0, 2, 3 and 4. open() must run first, since the database field is
 * null until then.
 */
public final class ApplyMessageDao {
    /**
     * The table name and CREATE statement are static, so they can be read without an instance;
     * every query here builds on tableName.
     */
    public static String tableName = "applyMessageTable";
    /**
     * applyDate is declared INTEGER64, and SQLite gives any declared type containing INT integer
     * affinity, so the long dates stored here compare numerically in the delete and order-by
     * clauses.
     */
    public static String createTableSql = "CREATE TABLE if not exists " + tableName + " (_id INTEGER PRIMARY KEY,applyDate INTEGER64,content text,number text,address text,umid INTEGER,name text,state INTEGER,type INTEGER,circlemsgtype INTEGER,circletype INTEGER,usersex text,circlemsgid  INTEGER,rec_circlename text,rec_name text,rec_umid  INTEGER,circleid INTEGER)";
    /**
     * The column-name fields are public and non-final; every where clause and ContentValues key is
     * built from them, so they must keep matching the names in createTableSql.
     */
    public String addressColumn = "address";
    public String applyDateColumn = "applyDate";
    public String circleIdColumn = "circleid";
    public String circleMsgIdColumn = "circlemsgid";
    public String circleMsgTypeColumn = "circlemsgtype";
    public String circleTypeColumn = "circletype";
    public String contentColumn = "content";
    /**
     * Null until open() runs; every method other than the constructor and open dereferences it.
     */
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    public String nameColumn = "name";
    public String numberColumn = "number";
    public String recCircleNameColumn = "rec_circlename";
    public String recNameColumn = "rec_name";
    public String recUmidColumn = "rec_umid";
    public String stateColumn = "state";
    public String typeColumn = "type";
    public String umidColumn = "umid";
    public String userSexColumn = "usersex";
    private Context context;

    public ApplyMessageDao(Context context) {
        this.context = context;
    }

    /**
     * The content argument becomes type, txt becomes applyDate and date becomes the content text.
     * Only rows with this umid, circleid equal to circleMsgId, state 1 and type 3 change; the
     * result is the updated row count, 0 when none match.
     */
    public final int updateReplyContent(int circleMsgId, int umid, int content, long txt, String date) {
        ContentValues values = new ContentValues();
        values.put(typeColumn, Integer.valueOf(content));
        values.put(applyDateColumn, Long.valueOf(txt));
        values.put(contentColumn, date);
        return database.update(tableName, values,
                new StringBuilder(String.valueOf(umidColumn)).append("=? And ").append(circleIdColumn).append("=? And ").append(stateColumn)
                .append("=? And ").append(typeColumn).append("=?").toString(), new String[]{String.valueOf(umid), String.valueOf(circleMsgId),
                String.valueOf(1), String.valueOf(3)});
    }

    /**
     * Rewrites state 1, type 4 rows whose circlemsgtype is 3 and whose number equals
     * apmCircleName: applyDate gets txt, content gets date, name gets apmNumber and type gets
     * content. circleid is matched against circleMsgId, and the row count is logged and returned.
     */
    public final int updateApplyRecord(int circleMsgId, int umid, int content, long txt, String date, String apmNumber, String apmCircleName) {
        ContentValues values = new ContentValues();
        values.put(applyDateColumn, Long.valueOf(txt));
        values.put(contentColumn, date);
        values.put(nameColumn, apmNumber);
        values.put(typeColumn, Integer.valueOf(content));
        String whereClause = new StringBuilder(String.valueOf(umidColumn)).append("=? And ").append(circleIdColumn).append("=? And ").append(stateColumn)
                .append("=? And ").append(typeColumn).append("=? And ").append(circleMsgTypeColumn).append("=? And ").append(numberColumn).append(" =? ")
                .toString();
        int rowvalue = database.update(tableName, values, whereClause, new String[]{String.valueOf(umid), String.valueOf(circleMsgId), String.valueOf(1),
                String.valueOf(4), String.valueOf(3), apmCircleName});
        Logger.debug(new StringBuilder("resultrow:").append(rowvalue).toString());
        return rowvalue;
    }

    /**
     * Finds the _id of a state 1, type 4 row for this umid, circle and number, the rows
     * updateApplyRecord targets without its circlemsgtype test; -1 means no match. With several
     * matches the first cursor row wins, in an order no orderBy fixes.
     */
    public final int queryIdByNumber(int umid, int circleId, String aptNumber) {
        int id = -1;
        Cursor cur = database.query(tableName, new String[]{"_id", this.circleIdColumn, this.typeColumn, this.contentColumn, this.applyDateColumn, this.nameColumn, this.userSexColumn, this.umidColumn, this.addressColumn, this.numberColumn, this.circleMsgIdColumn},
                new StringBuilder(String.valueOf(this.umidColumn)).append("=? And ").append(this.circleIdColumn).append("=? And ").append(this.stateColumn)
                        .append("=?  And ").append(this.typeColumn).append("=? And ").append(this.numberColumn).append(" =?").toString(),
                new String[]{String.valueOf(umid), String.valueOf(circleId), String.valueOf(1), String.valueOf(4), aptNumber}, null, null, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            id = cur.getInt(0);
        }
        cur.close();
        return id;
    }

    /**
     * Fills state 0, type 0 rows for umId with formatted personal info and sets them to type 3,
     * the same move markTypeThree makes without touching content. When the formatted text is null
     * or empty nothing is written and 0 is returned.
     */
    public final int updateFromUser(int umId, ContactInfo ma) {
        int rs = 0;
        String content = PersonalInfoUtil.formatPersonalInfo(ma, context);
        if (content != null && content.length() > 0) {
            ContentValues values = new ContentValues();
            values.put(typeColumn, Integer.valueOf(3));
            values.put(contentColumn, content);
            // Number and name are only overwritten when non-empty, so a contact without a mobile
            // or name keeps its stored values.
            if (ma.getMobile() != null && ma.getMobile().length() > 0) {
                values.put(numberColumn, ma.getMobile());
            }
            if (ma.getName() != null && ma.getName().length() > 0) {
                values.put(nameColumn, ma.getName());
            }
            rs = database.update(tableName, values,
                    new StringBuilder(String.valueOf(stateColumn)).append("=? And ").append(typeColumn).append("=0").append(" And ").append(umidColumn).append("=?").toString(),
                    new String[]{String.valueOf(0), String.valueOf(umId)});
        }
        return rs;
    }

    public final int insertApplyMessage(long applyDate, String content, String number, int umid, String name, int state, int type, int circleType,
                                        int circleId, String userSex, int circleMsgId, String address, int circleMsgType, int recUmid,
                                        String recCircleName, String recName) {

        ContentValues values = new ContentValues();
        values.put(applyDateColumn, Long.valueOf(applyDate));
        values.put(contentColumn, content);
        values.put(numberColumn, number);
        values.put(umidColumn, Integer.valueOf(umid));
        values.put(nameColumn, name);
        values.put(stateColumn, Integer.valueOf(state));
        values.put(typeColumn, Integer.valueOf(type));
        values.put(circleTypeColumn, Integer.valueOf(circleType));
        values.put(circleIdColumn, Integer.valueOf(circleId));
        values.put(userSexColumn, userSex);
        values.put(circleMsgIdColumn, Integer.valueOf(circleMsgId));
        values.put(addressColumn, address);
        values.put(circleMsgTypeColumn, Integer.valueOf(circleMsgType));
        values.put(recCircleNameColumn, recCircleName);
        values.put(recNameColumn, recName);
        values.put(recUmidColumn, Integer.valueOf(recUmid));

        // insert returns the new rowid or -1 on failure; the long is narrowed to int, so -1 still
        // signals an error.
        return (int) database.insert(tableName, null, values);
    }

    /**
     * Updates the one row with this _id and returns 1, or 0 when no such row exists.
     * queryIdForUmid yields such an _id for a state 0, type -1 row.
     */
    public final int updateByRowId(String name, String content, int rowid, String userSex, long applyDate, int type, int circleMsgId) {
        ContentValues values = new ContentValues();
        // content, name and sex are only overwritten for type -1
        if (type == -1) {
            values.put(contentColumn, content);
            values.put(nameColumn, name);
            values.put(userSexColumn, userSex);
        }
        // applyDate, type and circleMsgId are written for every type, so a type -1 call refreshes
        // the text fields and keeps the row at -1.
        values.put(applyDateColumn, Long.valueOf(applyDate));
        values.put(typeColumn, Integer.valueOf(type));
        values.put(circleMsgIdColumn, Integer.valueOf(circleMsgId));
        return database.update(tableName, values, "_id=?", new String[]{String.valueOf(rowid)});
    }

    /**
     * Must run before any other method; it builds a helper and takes a writable database from it.
     */
    public final void open() {
        helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
    }

    /**
     * Only state 0 rows of this umid that are currently type 2 get the new type; the count is
     * discarded.
     */
    public final void updateTypeByUmid(int type, int umid) {
        ContentValues values = new ContentValues();
        values.put(typeColumn, Integer.valueOf(type));
        database.update(tableName, values,
                new StringBuilder(String.valueOf(stateColumn)).append("=? And ").append(umidColumn).append(" =? And ").append(typeColumn)
                .append(" =?").toString(),
                new String[]{String.valueOf(0), String.valueOf(umid), String.valueOf(2)});
    }

    /**
     * The row changes only if both _id and state match, so a wrong state updates nothing.
     */
    public final void updateTypeById(int state, int value, int id) {
        ContentValues values = new ContentValues();
        values.put(typeColumn, Integer.valueOf(value));
        database.update(tableName, values, new StringBuilder(String.valueOf(stateColumn)).append("=? And  _id=? ").toString(),
                new String[]{String.valueOf(state), String.valueOf(id)});
    }

    /**
     * The state argument is written as the new type. Only state 1 rows at type 2 with
     * circlemsgtype equal to value change; circleid is bound to umid and umid to id. The row count
     * is printed, not returned.
     */
    public final void updateTypeByCircle(int state, int id, int umid, int value) {
        ContentValues values = new ContentValues();
        values.put(typeColumn, Integer.valueOf(state));
        int rowValue = database.update(tableName, values,
                new StringBuilder(String.valueOf(stateColumn)).append("=? And ").append(circleIdColumn).append(" =? And ").append(umidColumn)
                .append(" =? And ").append(typeColumn).append("=? And ").append(circleMsgTypeColumn).append("=?").toString(), new String[]{String.valueOf(1),
                String.valueOf(umid), String.valueOf(id), String.valueOf(2), String.valueOf(value)});
        System.out.println("update rowvalue:" + rowValue);
    }

    /**
     * A count check only: true when no row has the given state, and the selected columns are never
     * read.
     */
    public final boolean isEmptyByState(int state) {
        Cursor cur = this.database.query(tableName, new String[]{"_id", this.circleIdColumn, this.typeColumn, this.contentColumn, this.applyDateColumn, this.nameColumn, this.userSexColumn, this.umidColumn, this.addressColumn, this.numberColumn, this.circleMsgIdColumn, this.circleTypeColumn}, this.stateColumn + "=?", new String[]{String.valueOf(state)}, null, null, null);
        Logger.debug("isEmptyByState cur.getCount():" + cur.getCount());
        boolean isEmpty = true;
        if (cur != null && cur.getCount() > 0) {
            isEmpty = false;
        }
        cur.close();
        Logger.debug("isEmptyByState  isEmpty:" + isEmpty);
        return isEmpty;
    }

    /**
     * Deletes rows whose state and applyDate both match exactly and reports whether at least one
     * went.
     */
    public final boolean deleteByStateAndDate(int state, long applyDate) {
        return database.delete(tableName, new StringBuilder(String.valueOf(stateColumn)).append("=? and ").append(applyDateColumn).append("=?").toString(),
                new String[]{Integer.toString(state), Long.toString(applyDate)}) > 0;
    }

    /**
     * Closes helper and then database; both are set only by open(), so close must follow it.
     */
    public final void close() {
        helper.close();
        database.close();
    }

    /**
     * Clears every row of one state, returning true only if something was deleted.
     */
    public final boolean deleteByState(int state) {
        return this.database.delete(tableName, this.stateColumn + "=?", new String[]{String.valueOf(state)}) > 0;
    }

    /**
     * Reduces the state 1, type 3 rows of one umid and circle to those with the earliest
     * applyDate. Rows are sorted newest first, so moveToLast lands on the oldest: dates 300, 200
     * and 100 give 100, and the rows dated 300 and 200 are deleted. Rows sharing the earliest date
     * survive. The result is true whenever a matching row existed, even if nothing was deleted.
     */
    public final boolean deleteOlderDuplicates(int circleId, int umid) {
        boolean hasToDelete = false;
        Cursor cur = this.database.query(tableName, new String[]{"_id", this.circleIdColumn, this.typeColumn, this.contentColumn, this.applyDateColumn, this.nameColumn, this.userSexColumn, this.umidColumn, this.addressColumn, this.numberColumn, this.circleMsgIdColumn}, this.umidColumn + "=? And " + this.circleIdColumn + "=? And " + this.stateColumn + "=? And " + this.typeColumn + "=?", new String[]{String.valueOf(umid), String.valueOf(circleId), String.valueOf(1), String.valueOf(3)}, null, null, new StringBuilder(String.valueOf(this.applyDateColumn)).append(" desc").toString());
        if (cur != null && cur.getCount() > 0) {
            hasToDelete = true;
            cur.moveToLast();
            long lastTime = cur.getLong(4);
            // An earliest date of 0 or less skips the delete, leaving every row.
            if (lastTime > 0) {
                String whereStr = new StringBuilder(String.valueOf(umidColumn)).append("=? And ").append(circleIdColumn).append("=? And ").append(stateColumn)
                        .append("=? And ").append(typeColumn).append("=? And ").append(applyDateColumn).append(" !=?").toString();
                String[] args = new String[]{String.valueOf(umid), String.valueOf(circleId), String.valueOf(1), String.valueOf(3), String.valueOf(lastTime)};
                Logger.debug("delete resultcount:" + this.database.delete(tableName, whereStr, args));
            }
        }
        cur.close();
        return hasToDelete;
    }

    /**
     * Moves state 0, type 0 rows of this umid to type 3 and returns the count; from then on
     * queryPending's type below 3 filter excludes them.
     */
    public final int markTypeThree(int umid) {
        ContentValues values = new ContentValues();
        values.put(typeColumn, Integer.valueOf(3));
        return database.update(tableName, values,
                new StringBuilder(String.valueOf(stateColumn)).append("=? And ").append(typeColumn).append("=0").append(" And ").append(umidColumn).append("=?").toString(),
                new String[]{String.valueOf(0), String.valueOf(umid)});
    }

    /**
     * Returns the number column of the first state 1 row whose umid equals the circleId argument
     * and whose circleid equals circleMsgType, or an empty string when none match; content is
     * selected but not returned.
     */
    public final String queryContentByUmid(int circleMsgType, int circleId) {
        String content = "";
        Cursor cur = this.database.query(tableName, new String[]{"_id", this.circleIdColumn, this.typeColumn, this.contentColumn, this.applyDateColumn, this.nameColumn, this.userSexColumn, this.umidColumn, this.addressColumn, this.numberColumn, this.circleMsgIdColumn}, this.umidColumn + "=? And " + this.circleIdColumn + "=? And " + this.stateColumn + "=? ", new String[]{String.valueOf(circleId), String.valueOf(circleMsgType), String.valueOf(1)}, null, null, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            content = cur.getString(9);
        }
        cur.close();
        return content;
    }

    /**
     * Returns state 1 rows with type above 0, oldest first. UserBean fields carry table columns
     * under the names the circle request rows read: title holds the number, status the _id, age the
     * circle id, score the type, flag the sex and gender the umid.
     */
    public final List queryCircleApplies() {
        // Oldest first through applyDate asc; the list is empty when no state 1 row has a type
        // above 0, so types 0 and -1 never appear.
        List<UserBean> ulist = new ArrayList();
        Cursor cur = this.database.query(tableName, new String[]{"_id", this.circleIdColumn, this.typeColumn, this.contentColumn, this.applyDateColumn, this.nameColumn, this.userSexColumn, this.umidColumn, this.addressColumn, this.numberColumn, this.circleMsgIdColumn, this.circleTypeColumn, this.circleMsgTypeColumn, this.recCircleNameColumn, this.recNameColumn, this.recUmidColumn}, this.stateColumn + "=? And " + this.typeColumn + ">0", new String[]{String.valueOf(1)}, null, null, new StringBuilder(String.valueOf(this.applyDateColumn)).append(" asc").toString());
        cur.moveToFirst();
        int count = cur.getCount();
        for (int i = 0; i < count; i++) {
            System.out.println("==============umId:" + cur.getInt(7) + " name:" + cur.getString(5) + " txt:" + cur.getString(3));
            cur.moveToPosition(i);
            // Beyond the documented fields, address goes into email, content into phone, applyDate
            // into lastUpdateTime, circlemsgid into rank, circletype into role, circlemsgtype into
            // ownerId, rec_circlename into remark, rec_name into note and rec_umid into count.
            UserBean ca = new UserBean();
            ca.setTitle(cur.getString(9));
            ca.setEmail(cur.getString(8));
            ca.setStatus(cur.getInt(0));
            ca.setAge(cur.getInt(1));
            ca.setScore(cur.getInt(2));
            ca.setPhone(cur.getString(3));
            ca.setLastUpdateTime(cur.getLong(4));
            ca.setName(cur.getString(5));
            ca.setFlag(cur.getString(6));
            ca.setGender(cur.getInt(7));
            ca.setRank(cur.getInt(10));
            ca.setRole(cur.getInt(11));
            ca.setOwnerId(cur.getInt(12));
            ca.setRemark(cur.getString(13));
            ca.setNote(cur.getString(14));
            ca.setCount(cur.getInt(15));
            Logger.debug("==circlename:" + ca.getRole() + ca.getRemark() + " circleid:" + ca.getAge() + " ca.getmsgtype():" + ca.getScore());
            ulist.add(ca);
        }
        cur.close();
        return ulist;
    }

    /**
     * The argument is matched against umid; state 0, type 3 rows of that umid become type 4, the
     * step after markTypeThree or updateFromUser.
     */
    public final int markTypeFour(int type) {
        ContentValues values = new ContentValues();
        values.put(typeColumn, Integer.valueOf(4));
        return this.database.update(tableName, values, this.stateColumn + "=? And " + this.typeColumn + "=3" + " And " + this.umidColumn + "=?", new String[]{String.valueOf(0), String.valueOf(type)});
    }

    /**
     * Returns state 0 rows with type below 3, oldest first, using the same column to field mapping
     * as queryCircleApplies.
     */
    public final List queryPending() {
        // Type below 3 keeps state 0 rows at -1, 0 and 2 and leaves out the 3 and 4 that
        // markTypeThree and markTypeFour set.
        List<UserBean> ulist = new ArrayList();
        Cursor cur = this.database.query(tableName, new String[]{"_id", this.circleIdColumn, this.typeColumn, this.contentColumn, this.applyDateColumn, this.nameColumn, this.userSexColumn, this.umidColumn, this.addressColumn, this.numberColumn, this.circleMsgIdColumn, this.circleTypeColumn, this.circleMsgTypeColumn, this.recCircleNameColumn, this.recNameColumn, this.recUmidColumn}, this.stateColumn + "=? And " + this.typeColumn + "<3", new String[]{String.valueOf(0)}, null, null, new StringBuilder(String.valueOf(this.applyDateColumn)).append(" asc").toString());
        cur.moveToFirst();
        int count = cur.getCount();
        for (int i = 0; i < count; i++) {
            System.out.println("==============umId:" + cur.getInt(7) + " name:" + cur.getString(5) + " txt:" + cur.getString(3));
            cur.moveToPosition(i);
            UserBean ca = new UserBean();
            ca.setTitle(cur.getString(9));
            ca.setEmail(cur.getString(8));
            ca.setStatus(cur.getInt(0));
            // This mapping differs from queryCircleApplies: circleid goes into flag as text, type
            // into gender, usersex into userSex and umid into umid, while age and score are never
            // set.
            ca.setFlag(String.valueOf(cur.getInt(1)));
            ca.setGender(cur.getInt(2));
            ca.setPhone(cur.getString(3));
            ca.setLastUpdateTime(cur.getLong(4));
            ca.setName(cur.getString(5));
            ca.setUserSex(cur.getString(6));
            ca.setUmid(cur.getInt(7));
            ca.setRank(cur.getInt(10));
            ca.setRole(cur.getInt(11));
            ca.setOwnerId(cur.getInt(12));
            ca.setRemark(cur.getString(13));
            ca.setNote(cur.getString(14));
            ca.setCount(cur.getInt(15));
            Logger.debug("==circlename:" + ca.getRole() + ca.getRemark() + " circleid:" + ca.getAge() + " ca.getmsgtype():" + ca.getScore());
            ulist.add(ca);
        }
        cur.close();
        return ulist;
    }

    /**
     * Returns the _id of the first state 0, type -1 row for this umid, or -1 when there is none.
     */
    public final int queryIdForUmid(int umid) {
        int id = -1;
        Cursor cur = this.database.query(tableName, new String[]{"_id", this.circleIdColumn, this.typeColumn, this.contentColumn, this.applyDateColumn, this.nameColumn, this.userSexColumn, this.umidColumn, this.addressColumn, this.numberColumn, this.circleMsgIdColumn}, this.umidColumn + "=? And " + this.stateColumn + "=?  And " + this.typeColumn + "=?", new String[]{String.valueOf(umid), String.valueOf(0), String.valueOf(-1)}, null, null, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            id = cur.getInt(0);
        }
        cur.close();
        return id;
    }
}
