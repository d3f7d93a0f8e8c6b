/*
 * Filters the country list in the background by matching each name against the normalised pinyin
 * of the typed text. It then publishes the remaining countries as CountryAdapter's static
 * countries list and refreshes the adapter. The parameters are a Boolean saying whether characters
 * were added, followed by the text. Both the filtering and the publishing hold the adapter's lock.
 */
package cn.beldano.um2.adapter;

import android.os.AsyncTask;
import android.util.Log;

import cn.beldano.um2.data.CountryInfo;
import cn.beldano.um2.toolKits.PinyinHelper;
import cn.beldano.um2.ui.ChooseCountryActivity;

import java.util.ArrayList;

// 过滤国家名称的线程
public final class CountryFilterTask extends AsyncTask
{
   // 所属的国家列表Adapter
   final CountryAdapter adapter;

   public CountryFilterTask(CountryAdapter countryAdapter)
   {
      super();
      adapter = countryAdapter;
   }

   private Void filterCountryList(Object... paramVarArgs)
   {

      // 创建一个拼音信息类
      PinyinHelper localPinyinHelper = new PinyinHelper();
      // 获取输入值
      String str = (String) paramVarArgs[1];
      synchronized (adapter.lock)
      {
         // 当输入字符串大于之前的字符串
         if (((Boolean) paramVarArgs[0]).booleanValue())
         {
            // 以当前国家表为基础
            adapter.filteredCountries = new ArrayList(CountryAdapter.countries);

            // 遍历国家名称
            for (int i = 0; i < adapter.filteredCountries.size(); i++)
            {
               // 取出一个国家
               CountryInfo cInfo = ((CountryInfo) adapter.filteredCountries.get(i));
               if (!localPinyinHelper.match(cInfo.getName(), PinyinHelper.normalize(localPinyinHelper.toPinyin(str))).matched)
               {
                  // 把名字里面没有包含输入信息的删除
                  adapter.filteredCountries.remove(cInfo);
                  // Stepping i back after remove keeps the loop from skipping the element that
                  // shifted into slot i.
                  i--;
               }
            }
         }

         // 当输入字符串小于之前的字符串
         else
         {
            // 以原国家表为基础
            adapter.filteredCountries = new ArrayList(ChooseCountryActivity.countryList);
            // 遍历国家名称
            for (int i = 0; i < adapter.filteredCountries.size(); i++)
            {
               // 取出一个国家
               CountryInfo cInfo = ((CountryInfo) adapter.filteredCountries.get(i));
               if (!localPinyinHelper.match(cInfo.getName(), PinyinHelper.normalize(localPinyinHelper.toPinyin(str))).matched)
               {
                  // 把名字里面没有包含输入信息的删除
                  adapter.filteredCountries.remove(cInfo);
                  i--;
               }
            }
         }
      }

      return null;
   }

   // 在线程中完成较为繁重的任务
   @Override
   protected final Object doInBackground(Object... params)
   {
      return filterCountryList((Object[]) params);
   }

   // 在onPostExecute执行刷新
   @Override
   protected final void onPostExecute(Object result)
   {
      synchronized (adapter.lock)
      {
         CountryAdapter.countries = new ArrayList(adapter.filteredCountries);
         adapter.notifyDataSetChanged();
         // The working list is emptied once published, so the next run starts fresh.
         adapter.filteredCountries = new ArrayList();
         Log.v("mylog", "query onPost " + CountryAdapter.countries.size());

      }
      super.onPostExecute((Void) result);
   }

}
