/*
 * Switches the contact list between the circle view and the full list in the background, then
 * publishes the chosen list into ContactListAdapter.contacts. execute takes one Boolean: true for
 * the circle, false for all of MyApp's contacts. In the circle case it may rebuild allContacts and
 * a new ContactSearch index, which the adapter then searches. Both phases hold
 * ContactListAdapter.lock. onPostExecute clears searchText and sectionCount before the next
 * switch.
 */
package cn.beldano.um2.adapter;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ContactSearch;
import cn.beldano.um2.toolKits.SearchResult;
import cn.beldano.um2.ui.AddressBookActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class TabChangeTask extends AsyncTask
{
   final ContactListAdapter adapter;

   ArrayList tempList = new ArrayList();

   /**
    * @param adapter 搜索任务所要操作的对象
    */
   public TabChangeTask(ContactListAdapter adapter)
   {
      super();
      this.adapter = adapter;
   }

   private Void loadTabList(Boolean... has)
   {
      // 开始锁进行同步
      synchronized (ContactListAdapter.lock)
      {
         // 显示圈子
         if (has[0])
         {
            adapter.circleSearch = true;
            // Here tempList points to the same list as allContacts; onPostExecute copies it, so
            // the displayed list is a separate list.
            tempList = adapter.allContacts;
            adapter.sectionCount = adapter.allContacts.size();
            // 数量不超过1时，从全局联系人重新构建列表和搜索索引
            if (adapter.sectionCount <= 1)
            {
               // 获得全局的联系人
               ArrayList<DeviceProfile> um_temp = new ArrayList<DeviceProfile>(MyApp.instance.contacts);
               // 去掉slotD标识为0的联系人
               for (int i = 0; i < um_temp.size(); i++)
               {
                  DeviceProfile profile = um_temp.get(i);
                  // 判断slotd是否为0
                  if (profile.getSlotD().getIndex() == 0)
                  {
                     um_temp.remove(profile);
                     i--;
                  }
               }
               ContactSearch search = new ContactSearch(1);

               for (int i = 0; i < um_temp.size(); i++)
               {

                  DeviceProfile profile = um_temp.get(i);

                  SearchResult result = new SearchResult(search);
                  // Each profile is indexed under its name and its slotD label, with its version
                  // as the id and the profile itself as the value a search returns.
                  result.id = profile.getVersion();
                  result.names.add(profile.getName());
                  result.names.add(profile.getSlotD().getLabel());
                  result.value = profile;

                  try
                  {
                     search.addContact(result);
                  } catch (UnsupportedEncodingException e)
                  {
                     e.printStackTrace();
                  }

               }
               // The rebuilt list and index are adopted only when more than one profile remains;
               // otherwise allContacts and sectionCount keep their earlier values.
               if (um_temp.size() > 1)
               {
                  adapter.allContacts = um_temp;
                  tempList = adapter.allContacts;
                  adapter.sectionCount = adapter.allContacts.size();
                  adapter.contactSearch = search;
               }
            }
            Log.v("mylog", "tabChange tempList:" + adapter.allContacts.size() + " umcount:" + adapter.sectionCount);
         }
         // 显示全部
         else
         {
            adapter.circleSearch = false;
            tempList = new ArrayList(MyApp.instance.contacts);

         }
      }

      return null;
   }

   // 在线程中完成较为繁重的任务
   @Override
   protected final Object doInBackground(Object... params)
   {
      return loadTabList((Boolean[]) params);
   }

   // 在onPostExecute执行刷新
   @Override
   protected final void onPostExecute(Object result)
   {
      super.onPostExecute((Void) result);
      synchronized (ContactListAdapter.lock)
      {
         ContactListAdapter.contacts = new ArrayList(tempList);;
         
        Log.v("mylog", "tabChange userList:" + ContactListAdapter.contacts.size()+" tempList:" + tempList.size());

         
         adapter.notifyDataSetChanged();

         // 数量不超过1时，向通讯录页面发送消息5
         try
         {
            // Example: an empty allContacts rebuilt to 3 profiles sets sectionCount to 3, so no
            // message is sent. If only 1 profile remains, sectionCount stays 0 and a message with
            // arg1 = 5 is sent.
            if (adapter.sectionCount <= 1 && AddressBookActivity.instance != null && AddressBookActivity.instance.refreshHandler != null)
            {
               Message msgIncoming = AddressBookActivity.instance.refreshHandler.obtainMessage();
               msgIncoming.arg1 = 5;
               msgIncoming.sendToTarget();
            }
         } catch (Exception e)
         {
         }

         // 重置计数并清空查询字符串
         adapter.sectionCount = 0;
         adapter.searchText = "";

      }
   }
}
