/*
 * Runs a contact keyword search in the background and hands the matching profiles back to
 * ContactSearchAdapter. Each result carries bit masks that are turned into character positions and
 * stored on the profile as primary and secondary highlight codes. The search and the later swap of
 * the adapter's contacts list both hold the shared search lock. A null result from the background
 * step leaves the list as it was.
 */
package cn.beldano.um2.adapter;

import android.os.AsyncTask;

import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SearchResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索任务
 * 
 * 接收 关键词 来执行搜索任务
 */
public final class ContactSearchTask2 extends
		AsyncTask {
	final ContactSearchAdapter adapter;

	//创建task的时候 传入 搜索完毕后 要通知显示的adapter
	public ContactSearchTask2(ContactSearchAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	/**
	 * Bit 62 maps to index 0, bit 61 to index 1, and so on down to bit 0 at index 62; bit 63 is
	 * never tested. Example: bits 5 (bits 0 and 2 set) gives [60, 62].
	 */
	private static short[] bitsToShorts(long bits) {
		List temp = new ArrayList();
		long num = 1L;
		num = num << 62;
		for (int index = 0; num != 0L; index++) {
			if ((bits & num) != 0L)
				temp.add(Short.valueOf((short) index));
			num = num >> 1;
		}

		short[] result = new short[temp.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Short) temp.get(i)).shortValue();
		}

		return result;
	}

	/**
	 * @param params
	 * params[0] 为true是添加关键词  反之减少关键词
	 * params[1] 关键词
	 */
	private ArrayList runSearch(Object[] params) {

		ArrayList items = new ArrayList();
		String _key = (String) params[1];
		// The adapter's query changes as soon as the task starts, before the lock is taken, so
		// getView may read the new keyword while an earlier search still holds the lock.
		adapter.query = _key;
		//使用锁定  每次只有 一个操作被执行

		synchronized (adapter.searchLock) {
			Boolean mode = (Boolean) params[0];


			//增加一个关键词			
			if (mode) {

				Logger.info("增加字符搜索=======" + _key);

				// Without a search engine the task returns null, which onPostExecute treats as no
				// change.
				if(MyApp.instance.contactSearch == null){
					return null;
				}

				//1.如果字符 非0 就执行正常的 过滤
				try {

					adapter.searchResults = MyApp.instance.contactSearch.searchContacts(_key, 1);
					/**
					 * searchResults  
					 * 
					 * 	codes;  0 是name  1 是cell
						ref; 这个指向 当前联系人的profile
						 */

					Logger.info("contactTemp:" + adapter.searchResults.size());						

					for (int i = 0; i < adapter.searchResults.size(); i++) {
						SearchResult tempContact = (SearchResult) adapter.searchResults.get(i);
						DeviceProfile contact = (DeviceProfile) tempContact.value;

						short[] primaryCodes = null;
						// Codes are cleared when a result has no mask or an empty one, so
						// highlights from an earlier search are not kept; null profiles are
						// skipped.
						if (tempContact.frequencies.size() > 0) {
							primaryCodes = bitsToShorts(((Long) tempContact.frequencies.get(0)).longValue());
						}

						//有高亮信息
						if(primaryCodes != null && primaryCodes.length > 0){
							contact.setPrimaryCodes(primaryCodes);
						}else if(contact != null){//没有高亮  就置为null
							contact.setPrimaryCodes(null);
						}

						short[] secondaryCodes = null;
						if (tempContact.frequencies.size() > 1) {
							secondaryCodes = bitsToShorts(((Long) tempContact.frequencies.get(1)).longValue());
						}
						if(secondaryCodes != null && secondaryCodes.length > 0){
							contact.setSecondaryCodes(secondaryCodes);
						}else if(contact != null){
							contact.setSecondaryCodes(null);
						}
						if(contact != null)items.add(contact);
					}

				} catch (Exception e) {
					// Any failure ends the loop, and the profiles gathered up to that point are
					// still returned.
					Logger.debug("Exception e");
					e.printStackTrace();
				}			

				//减少关键词
			}else{

				Logger.warn("减少字符搜索=======" + _key);
				//1.如果新的字符 为空 就不需要执行过滤
				if(!adapter.query.equals("")){

					if(MyApp.instance.contactSearch == null){
						return null;
					}

					try {


						//2.如果字符不为空

						adapter.searchResults = MyApp.instance.contactSearch.searchContacts(_key, 1);
						/**
						 * searchResults  
						 * 
						 * 	codes;  0 是name  1 是cell
							ref; 这个指向 当前联系人的profile
							 */

						Logger.debug("contactTemp:" + adapter.searchResults.size());						

						for (int i = 0; i < adapter.searchResults.size(); i++) {

							SearchResult tempContact = (SearchResult) adapter.searchResults.get(i);
							DeviceProfile contact = (DeviceProfile) tempContact.value;

							// In this branch both masks are read without a size check, and codes
							// are only set when non-empty, never cleared; only
							// UnsupportedEncodingException is caught.
							short[] primaryCodes = bitsToShorts(((Long) tempContact.frequencies.get(0)).longValue());
							if(primaryCodes.length > 0){
								contact.setPrimaryCodes(primaryCodes);
							}
							short[] secondaryCodes = bitsToShorts(((Long) tempContact.frequencies.get(1)).longValue());
							if(secondaryCodes.length > 0){
								contact.setSecondaryCodes(secondaryCodes);
							}
							items.add(contact);
						}

					} catch (UnsupportedEncodingException e) {
						
						e.printStackTrace();
					}

				}else{//字符为空 
					items = new ArrayList(MyApp.instance.contacts);
				}
			}

		}

		Logger.infoTagged("mylog", "doinbackground result listsize:" + items.size()
				+ " query onPost " + adapter.contacts.size());
		return items;
	}

	protected final Object doInBackground(Object[] params) {
		return runSearch(params);
	}

	/**
	 * 执行事件 ~~~最后在这里 通知联系人显示
	 */
	protected final void onPostExecute(Object result) {
		// onPostExecute runs on the UI thread; the result is copied into a new list, so the
		// adapter does not share the task's list.
		ArrayList new_Result = (ArrayList) result;
		super.onPostExecute(new_Result);

		synchronized (ContactSearchAdapter.searchLock) {
			if (new_Result != null) {
				adapter.contacts = new ArrayList(new_Result);
				Logger.debugTagged("mylog", "result size:" + new_Result.size() + " query onPost:" + adapter.contacts.size());
				adapter.notifyDataSetChanged();
				Logger.infoTagged("mylog","notifyDataSetChanged end");
			}
		}
	}
}
