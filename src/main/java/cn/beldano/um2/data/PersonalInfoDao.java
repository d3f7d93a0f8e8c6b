/*
 * Maps ContactInfo objects to rows of the personalInfor table through a writable SQLiteDatabase
 * obtained from DatabaseHelper. insert copies every getter into ContentValues, deletes the role's
 * rows and then adds the new one. queryByRole reads the first matching row back through the
 * setters. close releases both the helper and the database that open created.
 */
package cn.beldano.um2.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The personalInfor table: one card per role, role 0 the user's own, role 1 the last card
 * received. open must be called before any other method.
 */
public final class PersonalInfoDao
{
	private Context context = null;
	/**
	 * Null until open runs, so any query, delete or close before open throws NullPointerException.
	 */
	private SQLiteDatabase database = null;
	private DatabaseHelper dbHelper = null;

	public PersonalInfoDao(Context ctx)
	{
		context = ctx;
	}

	public final void open()
	{
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	public final void close()
	{
		dbHelper.close();
		database.close();
	}

	// Replaces the card stored under the role.
	public final void insert(ContactInfo info, int role)
	{
		// The getters map null text to "", so the stored text columns hold "" rather than NULL for
		// unset fields.
		ContentValues cv = new ContentValues();
		cv.put("name", info.getName());
		cv.put("sex", info.getSex());
		cv.put("job", info.getJob());
		cv.put("company", info.getCompany());
		cv.put("address", info.getAddress());
		cv.put("mobile", info.getMobile());
		cv.put("phone", info.getPhone());
		cv.put("email", info.getEmail());
		cv.put("remark", info.getRemark());
		cv.put("personalSite", info.getPersonalSite());
		cv.put("fax", info.getFax());
		cv.put("age", info.getAge());
		cv.put("nickname", info.getNickname());
		cv.put("location", info.getLocation());
		cv.put("version", info.getVersion());
		cv.put("profession", info.getProfession());
		cv.put("role", role);
		// The delete must come before the insert so the role keeps a single row. Without it, a
		// second insert for role 0 would leave two cards, and queryByRole would return whichever
		// row the cursor yields first.
		database.delete("personalInfor", "role=?", new String[] { String.valueOf(role) });
		database.insert("personalInfor", null, cv);
	}

	/**
	 * The role is passed as its string form because it becomes the selection argument; for
	 * example, "1" removes the last received card.
	 */
	public final void deleteByRole(String role)
	{
		database.delete("personalInfor", "role=?", new String[] { role });
	}

	/**
	 * Matches on mobile regardless of role, so one call can remove both the own card and a
	 * received card that share the number.
	 */
	public final void deleteByMobile(String mobile)
	{
		database.delete("personalInfor", "mobile=?", new String[] { mobile });
	}

	// The card stored under the role, or null.
	public final ContactInfo queryByRole(String role)
	{
		// Selects all columns with no ordering, and only the first row is turned into a
		// ContactInfo.
		Cursor c = database.query("personalInfor", null, "role=?", new String[] { role }, null, null, null);
		ContactInfo info = null;
		if (c.moveToFirst())
		{
			info = new ContactInfo();
			info.setName(c.getString(c.getColumnIndex("name")));
			info.setSex(c.getString(c.getColumnIndex("sex")));
			info.setJob(c.getString(c.getColumnIndex("job")));
			info.setCompany(c.getString(c.getColumnIndex("company")));
			info.setAddress(c.getString(c.getColumnIndex("address")));
			info.setMobile(c.getString(c.getColumnIndex("mobile")));
			info.setPhone(c.getString(c.getColumnIndex("phone")));
			info.setEmail(c.getString(c.getColumnIndex("email")));
			info.setRemark(c.getString(c.getColumnIndex("remark")));
			info.setPersonalSite(c.getString(c.getColumnIndex("personalSite")));
			info.setFax(c.getString(c.getColumnIndex("fax")));
			info.setAge(c.getString(c.getColumnIndex("age")));
			info.setNickname(c.getString(c.getColumnIndex("nickname")));
			info.setLocation(c.getString(c.getColumnIndex("location")));
			info.setVersion(c.getInt(c.getColumnIndex("version")));
			info.setProfession(c.getInt(c.getColumnIndex("profession")));
		}
		c.close();
		return info;
	}
}
