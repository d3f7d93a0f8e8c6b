/*
 * Reads and writes the circlemember SQLite table, one row per member of a circle, through InfoBean
 * objects. When rows are read, InfoBean fields carry the columns: count is circleid, code name,
 * url number, info content, index usertype, sort userumid, flag version and level the _id. open()
 * must run before any query or change, since database stays null until then, and close() releases
 * both helper and handle. Member lookups match userumid and circleid together, and the creator is
 * the row whose usertype is 1.
 */
package cn.beldano.um2.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.beldano.um2.data.DatabaseHelper;
import cn.beldano.um2.toolKits.Logger;

import java.util.ArrayList;
import java.util.List;

public final class CircleMemberDb {
	private DatabaseHelper helper = null;
	private SQLiteDatabase database = null;
	private Context context = null;
	/**
	 * Column names used by every query and by insertMembers; they must match the circlemember
	 * table's columns.
	 */
	public String circleIdColumn = "circleid";
	public String userTypeColumn = "usertype";
	public String userUmidColumn = "userumid";
	public String contentColumn = "content";
	public String versionColumn = "version";
	public String nameColumn = "name";
	public String numberColumn = "number";

	public CircleMemberDb(Context context) {
		this.context = context;
	}

	/**
	 * Removes one member of one circle, binding the string ids as given, and returns the number of
	 * rows deleted.
	 */
	public final int deleteMember(String circleId, String userUmid) {
		return this.database.delete("circlemember", (this.circleIdColumn + " =? AND ") + this.userUmidColumn + " =?  ", new String[]{circleId, userUmid});
	}

	/**
	 * Inserts one row per InfoBean and returns a tally: each success adds 1 and each failure adds
	 * the -1 insert reports, so three beans with one failure give 1 + 1 - 1 = 1. A null or empty
	 * list returns 0 without touching the database.
	 */
	public final int insertMembers(List list) {
		int result = 0;
		if (!(list == null || list.size() <= 0)) {
			for (int i = 0; i < list.size(); i++) {
				String name;
				String mobile = "";
				new InfoBean();
				InfoBean in = (InfoBean) list.get(i);
				int circleId = in.getCount();
				in.getCode();
				in.getUrl();
				String content = in.getInfo();
				int userType = in.getIndex();
				int userumid = in.getSort();
				int version = in.getFlag();
				// String.split drops trailing empty fields, so content such as Ann::::: splits
				// into one field and gets no name or number.
				String[] values = content.split(":");
				// name is the first field of the content, the number the sixth
				if (((values != null ? 1 : 0) & (values.length >= 6 ? 1 : 0)) != 0) {
					name = values[0];
					mobile = values[5];
				} else {
					// With fewer than six fields both name and number stay empty.
					name = "";
				}
				ContentValues cv = new ContentValues(7);
				cv.put(this.circleIdColumn, Integer.valueOf(circleId));
				cv.put(this.nameColumn, name);
				cv.put(this.numberColumn, mobile);
				cv.put(this.contentColumn, content);
				cv.put(this.userTypeColumn, Integer.valueOf(userType));
				cv.put(this.userUmidColumn, Integer.valueOf(userumid));
				cv.put(this.versionColumn, Integer.valueOf(version));
				// Any positive rowid is reduced to 1 so the sum counts rows instead of adding ids.
				int rowValue = (int) this.database.insert("circlemember", null, cv);
				if (rowValue > 0) {
					rowValue = 1;
				}
				result += rowValue;
			}
		}
		return result;
	}

	/**
	 * Returns the stored name for this member and circle, or an empty string when the member is
	 * absent.
	 */
	public final String queryName(int umid, int circleid) {
		String name = "";
		String[] args1 = new String[]{String.valueOf(umid), String.valueOf(circleid)};
		Cursor cur = this.database.query("circlemember", new String[]{this.circleIdColumn, this.nameColumn, this.numberColumn, this.contentColumn, this.userTypeColumn, this.userUmidColumn, this.versionColumn, "_id"}, this.userUmidColumn + "=? and " + this.circleIdColumn + "=?", args1, null, null, null);
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			name = cur.getString(1);
		}
		cur.close();
		return name;
	}

	/**
	 * Lists every member row of one circle in cursor order, which no orderBy fixes; an unknown
	 * circle yields an empty list.
	 */
	public final List queryMembers(String circleid) {
		List<InfoBean> ibs = new ArrayList();
		String[] args = new String[]{circleid};
		Cursor cur = this.database.query("circlemember", new String[]{this.circleIdColumn, this.nameColumn, this.numberColumn, this.contentColumn, this.userTypeColumn, this.userUmidColumn, this.versionColumn, "_id"}, this.circleIdColumn + "=?", args, null, null, null);
		int count = cur.getCount();
		if (count > 0) {
			cur.moveToFirst();
			for (int i = 0; i < count; i++) {
				InfoBean ib = new InfoBean();
				cur.moveToPosition(i);
				ib.setCount(cur.getInt(0));
				ib.setCode(cur.getString(1));
				ib.setUrl(cur.getString(2));
				ib.setInfo(cur.getString(3));
				ib.setIndex(cur.getInt(4));
				ib.setSort(cur.getInt(5));
				ib.setFlag(cur.getInt(6));
				ib.setLevel(cur.getInt(7));
				ibs.add(ib);
			}
		}
		cur.close();
		return ibs;
	}

	public final void open() {
		this.helper = new DatabaseHelper(this.context);
		this.database = this.helper.getWritableDatabase();
	}

	/**
	 * True when at least one member row exists for the circle.
	 */
	public final boolean hasCircle(int circleId) {
		boolean hasCircle = false;
		String[] args = new String[]{String.valueOf(circleId)};
		Cursor cur = this.database.query("circlemember", new String[]{this.circleIdColumn, this.nameColumn, this.numberColumn, this.contentColumn, this.userTypeColumn, this.userUmidColumn, this.versionColumn, "_id"}, this.circleIdColumn + "=?", args, null, null, null);
		if (!(cur == null || cur.getCount() <= 0)) {
			hasCircle = true;
		}
		cur.close();
		return hasCircle;
	}

	/**
	 * Returns the usertype 1 row of the circle, or null when there is none, so callers must check
	 * for null; with several such rows the first cursor row is used.
	 */
	public final InfoBean queryCreator(int circleid) {
		InfoBean ib = null;
		String msg = "";
		String[] args = new String[]{String.valueOf(circleid), String.valueOf(1)};
		Cursor cur = this.database.query("circlemember", new String[]{this.circleIdColumn, this.nameColumn, this.numberColumn, this.contentColumn, this.userTypeColumn, this.userUmidColumn, this.versionColumn, "_id"}, this.circleIdColumn + "=? and " + this.userTypeColumn + "=?", args, null, null, null);
		int count = cur.getCount();
		Logger.debug("queryCircleCreater circleid:" + circleid + " count:" + count);
		if (!(cur == null || count <= 0)) {
			cur.moveToFirst();
			msg = "queryCircleCreater circleid:" + circleid + " name:" + cur.getString(1) + " number:" + cur.getString(2);
			Logger.debug(msg);
			ib = new InfoBean();
			ib.setCount(cur.getInt(0));
			ib.setCode(cur.getString(1));
			ib.setUrl(cur.getString(2));
			ib.setInfo(cur.getString(3));
			ib.setIndex(cur.getInt(4));
			ib.setSort(cur.getInt(5));
			ib.setFlag(cur.getInt(6));
			ib.setLevel(cur.getInt(7));
		}
		cur.close();
		return ib;
	}

	/**
	 * Unlike queryCreator this never returns null: a missing member yields an InfoBean whose
	 * setters were never called.
	 */
	public final InfoBean queryMember(int umid, int circleid) {
		InfoBean ib = new InfoBean();
		String[] args = new String[]{String.valueOf(umid), String.valueOf(circleid)};
		Cursor cur = this.database.query("circlemember", new String[]{this.circleIdColumn, this.nameColumn, this.numberColumn, this.contentColumn, this.userTypeColumn, this.userUmidColumn, this.versionColumn, "_id"}, this.userUmidColumn + "=? and " + this.circleIdColumn + "=?", args, null, null, null);
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			ib.setCount(cur.getInt(0));
			ib.setCode(cur.getString(1));
			ib.setUrl(cur.getString(2));
			ib.setInfo(cur.getString(3));
			ib.setIndex(cur.getInt(4));
			ib.setSort(cur.getInt(5));
			ib.setFlag(cur.getInt(6));
			ib.setLevel(cur.getInt(7));
		}
		cur.close();
		return ib;
	}

	public final void close() {
		this.helper.close();
		this.database.close();
	}

	/**
	 * Deletes all member rows of a circle and returns how many went.
	 */
	public final int deleteByCircle(int circleid) {
		return this.database.delete("circlemember", this.circleIdColumn + "=?", new String[]{String.valueOf(circleid)});
	}

	/**
	 * Same match as queryMember and queryName, reporting only whether a row exists.
	 */
	public final boolean isMember(int uid, int circleid) {
		boolean ismember = false;
		String[] args = new String[]{String.valueOf(uid), String.valueOf(circleid)};
		Cursor cur = this.database.query("circlemember", new String[]{this.circleIdColumn, this.nameColumn, this.numberColumn, this.contentColumn, this.userTypeColumn, this.userUmidColumn, this.versionColumn, "_id"}, this.userUmidColumn + "=? and " + this.circleIdColumn + "=?", args, null, null, null);
		if (!(cur == null || cur.getCount() <= 0)) {
			ismember = true;
		}
		cur.close();
		return ismember;
	}
}
