/*
 * Runs a contact search off the UI thread and swaps the result into the static contact list that
 * ContactListAdapter displays. execute takes a Boolean, true when characters were added, and the
 * query string. doInBackground queries MyApp's global search index, copies each hit's matched
 * positions onto its DeviceProfile as primary and secondary codes, and returns those profiles.
 * onPostExecute then replaces ContactListAdapter.contacts and refreshes the adapter. Both phases
 * hold ContactListAdapter.lock, the same lock TabChangeTask takes, so a search and a tab switch
 * cannot rewrite the list at the same time.
 */
package cn.beldano.um2.adapter;

import android.os.AsyncTask;

import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SearchResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class ContactSearchTask extends AsyncTask {
   
   final ContactListAdapter adapter;

   /**
    * @param adapter 搜索任务所要操作的对象
    */
   public ContactSearchTask(ContactListAdapter adapter) {
      super();
      this.adapter = adapter;
   }
   
   /**
    * Returns null when the global search index is absent; onPostExecute then leaves the displayed
    * list as it is. An empty list, by contrast, clears the display.
    */
   private ArrayList searchContacts(Object... arg) {
      ArrayList result = new ArrayList();
      // 获得增加搜索的标识变量
      boolean lastIsInsert = ((Boolean) arg[0]) .booleanValue();
      // 获得输入的搜索
      String input = (String) arg[1];
      // 储存当前输入
      adapter.searchText = input;
      // 开始锁进行同步
      synchronized (ContactListAdapter.lock) {
         // 当增加输入搜索时
         if (lastIsInsert) {
            Logger.info("增加字符搜索" + "=======" +input);

            // 如果全局的contactSearch为null，则返回
            if(MyApp.instance.contactSearch == null)
            {
               return null;
            }
            
            try {
               // Both branches make this same index call; they differ in null guarding, logging
               // and the empty-query reset.
               adapter.tempResults = MyApp.instance.contactSearch.searchContacts(input, 1);

               Logger.info("contactTemp:" + adapter.tempResults.size());
               for (int i = 0; i < adapter.tempResults.size(); i++) {
                  // 将用户解析为SearchResult类
                  SearchResult item = (SearchResult) adapter.tempResults.get(i);
                  // 取出获得的用户
                  DeviceProfile o = (DeviceProfile) item.value;

                  // 第一组编码
                  short[] d = null;
                  // 判断搜索结果的编码数目是否大于0
                  if (item.frequencies.size() > 0) {
                     // The first frequency entry is a Long that getMatchedPositions turns into the
                     // positions stored as primary codes; a hit with no entries gets none.
                     d = ContactListAdapter.getMatchedPositions((Long) item.frequencies.get(0));
                  }
                  if (d != null && d.length > 0)
                     o.setPrimaryCodes(d);
                  else if (o != null) {
                     // Clearing the codes removes highlights that an earlier query left on this
                     // profile object.
                     o.setPrimaryCodes(null);   
                  }


                  // 第二组编码
                  d = null;
                  if (item.frequencies.size() > 1) {
                     d = ContactListAdapter.getMatchedPositions((Long) item.frequencies.get(1));
                  }

                  if (d != null && d.length > 0)
                     o.setSecondaryCodes(d);
                  else 
                  {
                     if (o != null)
                     o.setSecondaryCodes(null);
                  }

                  // Hits whose value is null are skipped, so the result can be shorter than
                  // tempResults.
                  if (o != null) {
                     result.add(o);
                  }
               }
            } catch (Exception e) {
               // A failure partway through keeps the profiles already collected, and that partial
               // list is still returned and shown.
               Logger.debug("Exception e");
               e.printStackTrace();
            }
         }
         // 缩小字符的搜索
         else {
            Logger.warn("减少字符搜索" + "=======" + input);

            // searchText was set to input above, so this tests the current query; an empty string
            // means the field was cleared.
            if (!adapter.searchText.equals("")) {
               // 如果全局的contactSearch为null，则返回
               if (MyApp.instance.contactSearch == null) {
                  return null;
               }
               try {

                   adapter.tempResults = MyApp.instance.contactSearch.searchContacts(
                         input,
                         1);

                  Logger.debug("contactTemp:" + adapter.tempResults.size());
                  for (int i = 0; i < adapter.tempResults.size(); i++) {
                     SearchResult item = (SearchResult) adapter.tempResults.get(i);
                     DeviceProfile o = (DeviceProfile) item.value;

                     short[] d = ContactListAdapter.getMatchedPositions((Long) item.frequencies.get(0));
                     if(d.length > 0)
                     o.setPrimaryCodes(d);

                     d = ContactListAdapter.getMatchedPositions((Long) item.frequencies.get(1));
                     if(d.length > 0)
                     o.setSecondaryCodes(d);
                     result.add(o);
                  }
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }
            } 
            // 当textview清空时，显示原来的联系人
            else {
               // A copy of the full global contact list restores the unfiltered view.
               result = new ArrayList(MyApp.instance.contacts);
            }
         }
      }

      Logger.infoTagged("mylog", "doinbackground result listsize:"
            + result.size() + " query onPost "
            + ContactListAdapter.contacts.size());
      return result;
   }

	@Override
	protected final Object doInBackground(Object... arg0) {
		return ContactSearchTask.this.searchContacts(arg0);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList arraylist = (ArrayList) result;
		super.onPostExecute(arraylist);
      synchronized (ContactListAdapter.lock) {
            // A null result leaves the current list and view unchanged.
            if (arraylist != null) {
               // A new copy is installed, so the adapter does not hold the list built on the
               // background thread.
               ContactListAdapter.contacts = new ArrayList(arraylist);
               Logger.debugTagged("mylog", "result size:" + arraylist.size()
                     + " query onPost:" + ContactListAdapter.contacts.size());
               adapter.notifyDataSetChanged();
               Logger.infoTagged("mylog", "notifyDataSetChanged end");
            }
         }
		return;
	}
   
}
