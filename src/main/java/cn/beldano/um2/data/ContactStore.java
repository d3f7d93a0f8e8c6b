/*
 * Reads and writes the app's local UM contact rows in the SQLite table contactTable1, each row
 * holding a name, number, umerState, isDefaultUmer flag, umid, contactId and ismultiNum flag.
 * open() must run first, because every query goes through the database it opens, and close()
 * releases it. Inserts, state updates, open and close hold MyApp.globalLock, while the other reads
 * and deletes do not. loadContacts turns default rows into DeviceProfile objects whose slots point
 * at ChoiceSetting entries shared through ContactRegistry and keyed by phone number.
 */
package cn.beldano.um2.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.beldano.um2.toolKits.Logger;

import java.util.ArrayList;
import java.util.List;

/**UM联系人存储
 *
 */
public final class ContactStore
{
	private DatabaseHelper 	dbHelper	= null;
	/**
	 * Stays null until open() runs, so calling any query before open() fails.
	 */
	private SQLiteDatabase 	database	= null;
	private Context			context		= null;
	
	/**
	 * Only keeps the context; the database is opened later by open().
	 */
	public ContactStore(Context context) {
		this.context = context;
	}
	
	//查询本地联系人数据库中所有数据
	public Cursor queryAllCursor(){
		String[] projection = new String[]{"contact_name","contact_number","contactId"};
		// Returns an open cursor over every row; the caller owns it and must close it.
		return database.query("contactTable1", projection,null, null, null, null, null);
	}
	
	//通过contactID更新联系人姓名
	public int updateContactName(String contactID,String contactName){
		String selection = "contactId=? ";
		String[] seletionArgs = new String[]{contactID};
		ContentValues values = new ContentValues(); 
		values.put("contact_name", contactName); 
		// Returns how many rows were renamed, and a contactId spread over several rows renames all
		// of them.
		return database.update("contactTable1", values, selection, seletionArgs);
	}
	
	//通过号码更新状态和umid
	public int updateUmerStates(List conList){
		// The count starts at -1 and each update adds its matched rows, so the result is the total
		// minus one: an empty list gives -1, and two settings that each match one row give 1.
		int count = -1;
		for(int i=0;i<conList.size();i++){
			ChoiceSetting setting = (ChoiceSetting)conList.get(i);
			
			// Rows are matched by phone number (the setting's label), and every row with that
			// number takes the setting's mode as umerState and its index as umid.
			String selection = "contact_number=? ";
			String[] seletionArgs = new String[]{setting.getLabel()};
			ContentValues values = new ContentValues(); 
			values.put("umerState", setting.getMode()); 
			values.put("umid", setting.getIndex());
			
			Logger.info("更新本地联系人的状态和Umid umerState==="+setting.getLabel()+":"+setting.getMode()+"\numid=="+setting.getIndex());
			synchronized(MyApp.globalLock){
				count+= database.update("contactTable1", values, selection, seletionArgs);
			}
		}
		return count;
	}
	
	public void open(){
		synchronized(MyApp.globalLock){
			// Reopens both when open() was never called and after close(), creating a new
			// DatabaseHelper each time.
			if(database == null || (database != null && !database.isOpen())){
				dbHelper = new DatabaseHelper(context);
				database = dbHelper.getWritableDatabase();
			}
		}
	}
	
	public void insertContact(String contactName,String contact_number,String UMID,String contactId,int umerState,String isDefaultUmer,int ismultiNum)
	{
		// The column order differs from the parameter order, so the value array below puts
		// umerState third and UMID fifth to line up with these columns; ismultiNum is stored as
		// the text of the int.
		String insertSQL = "insert into contactTable1 (contact_name ,contact_number ,umerState ,isDefaultUmer ,umid ,contactId ,ismultiNum) values(?,?,?,?,?,?,?)";
		
		synchronized (MyApp.globalLock) {
			database.execSQL(insertSQL, new Object[]{contactName, contact_number, umerState, isDefaultUmer, UMID, contactId, String.valueOf(ismultiNum)});
		}
	}
	
	public boolean containsNumber(String name){
		String[] projection = new String[]{"contact_number"};
		String selection = "contact_number=?";
		String[] seletionArgs = new String[]{name};
		Cursor cursor = database.query("contactTable1", projection, selection, seletionArgs, null, null, null);
		// True when at least one row has exactly this number.
		boolean b = (cursor != null) & (cursor.getCount()>0) ;
		cursor.close();
		return b;
	}

	public void close(){
		synchronized (MyApp.globalLock) {
			// Only closes when the database is still open, so a second close() does nothing.
			if(database.isOpen()){
				dbHelper.close();
				database.close();
			}
		}
	}
	
	//is exist the number in the database by name
	public boolean containsName(String name){
		String[] projection = new String[]{"contact_name"};
		String selection = "contact_name=?";
		String[] seletionArgs = new String[]{name};
		Cursor cursor = database.query("contactTable1", projection, selection, seletionArgs, null, null, null);
		// True when at least one row has exactly this name.
		boolean b = (cursor != null) & (cursor.getCount()>0) ;
		cursor.close();
		return b;
	}
	

	//删除该号码的所有联系人
	public int  deleteByNumber(String number){
		 String  whereClause = "contact_number=?";  
		 String[] whereArgs = new String[]{number};  
		 // Returns the number of deleted rows, 0 if the number was not stored.
		 int count = database.delete("contactTable1", whereClause, whereArgs);
		 return count;
	}
	
	//根据contactID删除
	public int  deleteContactById(String contactId){
		 String  whereClause = "contactId=?";  
		 String[] whereArgs = new String[]{contactId};  
		 int count = database.delete("contactTable1", whereClause, whereArgs);
		 return count;
	}
	
	public boolean hasContacts(){
		String[] projection = new String[]{"contact_name","contact_number","umid"};
		Cursor cursor = database.query("contactTable1", projection,null, null, null, null, null);
		// True when the table holds any row at all.
		boolean b = (cursor != null) && (cursor.getCount() > 0);
		cursor.close();
		return b;
	}
	/**
	 * 删除该号码的所有联系人，
	 * 并返回该号码对应的默认 Umer 联系人的contactID，没有则返回null
	 * @param number
	 * @return
	 */
	public String deleteDefaultByNumber(String number){
		String contactID = null;
		String[] projection = new String[]{"contactId","contact_name","contact_number","isDefaultUmer"};
		String selection = "contact_number=? and isDefaultUmer='1'";
		String[] seletionArgs = new String[]{number};
		// The lookup must come before the delete, because once the rows are gone the default row's
		// contactId can no longer be read.
		Cursor cursor = database.query("contactTable1", projection, selection, seletionArgs, null, null, null);
		int rows_num = cursor.getCount();
		 // If several default rows share the number, only the first row's contactId is returned.
		 if (cursor != null && rows_num > 0) {
			cursor.moveToFirst();
			contactID = cursor.getString(0);
			String contact_name = cursor.getString(1);
			String contact_number = cursor.getString(2);
			String isDefaultUmer = cursor.getString(3);
			System.out.println(" isContactDefaultUmerByNum==contactID=="+contactID+ "name=="+contact_name+"number=="+contact_number+"isDefaultUmer=="+isDefaultUmer);
		}
		 cursor.close();

		 String  whereClause = "contact_number=?";  
		 String[] whereArgs = new String[]{number};  
		 // Deletes every row with the number, default or not, whether or not a default row was
		 // found.
		 int count = database.delete("contactTable1", whereClause, whereArgs);
		 System.out.println("deleteOneNum====="+number+"==count"+count);
		 System.out.println("删除联系人===================");
		 return contactID;
		
	}
	
	//查询本地数据库所有联系人
	public List loadContacts(){
		Logger.info("======读取本地数据库联系人数据==============");
		List dpList = new ArrayList();
		String[] projection = new String[]{"contact_name","contact_number","umerState","isDefaultUmer","umid","contactId","ismultiNum"};
		// First pass: default rows whose ismultiNum is "0", meaning single-number contacts, each
		// become one profile.
		String selection = "isDefaultUmer=? and ismultiNum=?";
		String[] seletionArgs = new String[]{"1","0"};//单通道默认号码
		Cursor cursor = database.query("contactTable1", projection, selection, seletionArgs, null, null, null);
		int rows_num = cursor.getCount();
		 if (cursor != null && rows_num > 0) {
			cursor.moveToFirst();
			for(int i = 0;i< rows_num;i++){
				DeviceProfile dp = new DeviceProfile();
				String name = cursor.getString(0);
				String number = cursor.getString(1);
				int umerState = cursor.getInt(2);
				String umid = cursor.getString(4);
				String contactID = cursor.getString(5);
				dp.setName(name);
				// contactId must hold a decimal integer, or parseInt throws NumberFormatException.
				dp.setVersion(Integer.parseInt(contactID));
				// An existing registry entry for the number is reused as it stands, so this row's
				// umerState and umid are applied only when the number is seen for the first time.
				ChoiceSetting cs = (ChoiceSetting)ContactRegistry.getInstance().getContacts().get(number);
				if(cs == null){
					cs = new ChoiceSetting();
					cs.setLabel(number);
					cs.setMode(umerState);
					cs.setIndex(Integer.parseInt(umid));
					ContactRegistry.getInstance().getContacts().put(number,cs);
				}
				dp.setSlotD(cs);
				// A single-number profile puts the same setting in slot D and slot A.
				dp.setSlotA(cs);
				dpList.add(dp);
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		/**多号多通道*******************************/
		//查询出单个联系人的多号联系人
		String[] projection1 = new String[]{"contact_name","contact_number","umerState","isDefaultUmer","umid","contactId","ismultiNum"};
		String selection1 = "isDefaultUmer=? and ismultiNum=?";
		// Second pass: default rows of multi-number contacts put their own number in slot D and
		// take slots A, B and C from that contact's non-default rows.
		String[]  seletionArgs1 = new String[]{"1","1"};//多号默认联系人
		Cursor cursor1 = database.query("contactTable1", projection1, selection1, seletionArgs1, null, null, null);
		int rows_num1 = cursor1.getCount();
		 if (cursor1 != null && rows_num1 > 0) {
			cursor1.moveToFirst();
			for(int i = 0;i< rows_num1;i++){
				DeviceProfile dp = new DeviceProfile();
				String name = cursor1.getString(0);
				String number = cursor1.getString(1);
				int umerState = cursor1.getInt(2);
				String umid = cursor1.getString(4);
				String contactID = cursor1.getString(5);
				dp.setName(name);
				dp.setVersion(Integer.parseInt(contactID));
				ChoiceSetting cs = (ChoiceSetting)ContactRegistry.getInstance().getContacts().get(number);
				if(cs == null){
					cs = new ChoiceSetting();
					cs.setLabel(number);
					cs.setMode(umerState);
					cs.setIndex(Integer.parseInt(umid));
					ContactRegistry.getInstance().getContacts().put(number,cs);
				}
				dp.setSlotD(cs);
				
				/*******查询和该联系人相关联的默认A,B.C****************************************/
				if(name != null){
					String keyA=null;
					String keyB=null;
					String keyC=null;
					int stateA=0;
					int stateB=0;
					int stateC=0;
					String[] projection_contact = new String[]{"contact_name","contact_number","umerState","isDefaultUmer","umid","contactId","ismultiNum"};
					// The extra numbers are matched by contact_name, not contactId, so two
					// contacts sharing a name see each other's non-default rows.
					String selection_contact = "contact_name=? and isDefaultUmer='0'";
					String[] seletionArgs_contact = new String[]{name};//filter the UMer
					 Cursor cursor_contact = database.query("contactTable1", projection_contact, selection_contact, seletionArgs_contact, null, null, null);
					 int rows_num_contact = cursor_contact.getCount();
					 if (cursor_contact != null && rows_num_contact > 0) {
						cursor_contact.moveToFirst();
						int j=0;
						for(int k = 0;k< rows_num_contact;k++){
							String contact_number_single = cursor_contact.getString(1);
							int contact_state_single = cursor_contact.getInt(2);
							// j counts the numbers taken, and the rows fill A, B and C in cursor
							// order. From the fourth row on, j is 3 and matches no case, so with
							// four rows the first three fill A, B and C and the fourth is ignored.
							switch(j){
							case 0:
								// Numbers are trimmed so registry keys match without surrounding
								// spaces.
								keyA = contact_number_single.trim();
								stateA = contact_state_single;
								j++;
								break;
							case 1:
								keyB = contact_number_single.trim();
								stateB = contact_state_single;
								j++;
								break;
							case 2:
								keyC = contact_number_single.trim();
								stateC = contact_state_single;
								j++;
								break;
							}
							cursor_contact.moveToNext();
						}
					 	
					 }
					 cursor_contact.close();
					 
					 // Settings created here get a mode but no index, unlike default numbers. Slot
					 // A is set only when a non-default row exists, unlike the first pass, which
					 // always fills it.
					 if(keyA!=null && keyA.length()>0){
							ChoiceSetting cs_A = (ChoiceSetting)ContactRegistry.getInstance().getContacts().get(keyA);
							if(cs_A == null){
								cs_A = new ChoiceSetting();
								cs_A.setLabel(keyA);
								cs_A.setMode(stateA);
								ContactRegistry.getInstance().getContacts().put(keyA,cs_A);
							}
							dp.setSlotA(cs_A);
						}
					 if(keyB!=null && keyB.length()>0){
							ChoiceSetting cs_B = (ChoiceSetting)ContactRegistry.getInstance().getContacts().get(keyB);
							if(cs_B == null){
								cs_B = new ChoiceSetting();
								cs_B.setLabel(keyB);
								cs_B.setMode(stateB);
								ContactRegistry.getInstance().getContacts().put(keyB,cs_B);
							}
							dp.setSlotB(cs_B);
						}
					 if(keyC!=null && keyC.length()>0){
							ChoiceSetting cs_C= (ChoiceSetting)ContactRegistry.getInstance().getContacts().get(keyC);
							if(cs_C == null){
								cs_C = new ChoiceSetting();
								cs_C.setLabel(keyC);
								cs_C.setMode(stateC);
								ContactRegistry.getInstance().getContacts().put(keyC,cs_C);
							}
							dp.setSlotC(cs_C);
						}
				}
				 
				// The profile is added even when the name is null and no A, B or C lookup ran.
				dpList.add(dp);
				cursor1.moveToNext();
			}
		}
		cursor1.close();
		
		return dpList;
	}
	
	/**
	 * 通过contactId 插入其默认UM联系人
	 * 1 先查询出指定contactId的联系人
	 * 2 将其作为默认联系人插入
	 * @param contactId
	 */
	public void insertDefaultContact(String contactId){
		
		String[] projection = new String[]{"contactId","contact_name","contact_number","isDefaultUmer","ismultiNum"};
		String selection = "contactId=? ";
		String[] seletionArgs = new String[]{contactId};
		Cursor cursor = database.query("contactTable1", projection, selection, seletionArgs, null, null, null);
		 int rows_num = cursor.getCount();
		 if (cursor != null && rows_num > 0) {
				cursor.moveToFirst();
				String contact_name = cursor.getString(1);
				String number = cursor.getString(2);
				// Copies the first matching row's name, number and ismultiNum into a new default
				// row with umid "0" and umerState 2; nothing is inserted when the contactId has no
				// row.
				insertContact(contact_name, number, "0", contactId, 2, "1",cursor.getInt(4));
				Logger.info("插入默认联系人===================" +contact_name+"==number"+number);
	     }
		 cursor.close();
		
	}
		// Takes the name the phone's contacts give the number into the store.
	public void refreshByNumber(String number){
		// The contactId comes from the first row with this number, and updateContactName then
		// renames every row with that contactId; nothing changes if either lookup returns null.
		String contactID = getContactIdByNumber(number);
		String name = cn.beldano.um2.toolKits.ContactUtils.getNameByPhone(number, context);
		if(contactID != null && name != null){
			updateContactName(contactID, name);
		}
	}

	/**
	 * 通过号码查询其ContactId，没有则返回null
	 * @param number
	 * @return
	 */
	public String getContactIdByNumber(String number){
		String contactID = null;
		String[] projection = new String[]{"contactId","contact_name","contact_number"};
		String selection =  "contact_number=?";
		String[] seletionArgs = new String[]{number};
		Cursor cursor = database.query("contactTable1", projection, selection, seletionArgs, null, null, null);
		int rows_num = cursor.getCount();
		 // Only the first matching row's contactId is returned, even if several rows share the
		 // number.
		 if (cursor != null && rows_num > 0) {
			cursor.moveToFirst();
			contactID = cursor.getString(0);
			String contact_name = cursor.getString(1);
			String contact_number = cursor.getString(2);
			System.out.println("contactId==="+contactID+"\ncontact_name=="+contact_name+"\ncontact_number=="+contact_number);
		}
		 cursor.close(); 
		return contactID;
		
	}

}
