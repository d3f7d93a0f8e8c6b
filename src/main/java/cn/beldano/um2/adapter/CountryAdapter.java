/*
 * Backs the country picker with a fast-scroll index over the letters A to Z plus "#". Rows come
 * from the static countries list, which the constructor sets and CountryFilterTask later replaces,
 * so getCount, getItem and getView read whatever list was last published. buildSectionIndex maps
 * each initial letter to a row only once, at construction. getPositionForSection and
 * getSectionForPosition answer scroll queries from that map.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.CountryInfo;
import cn.beldano.um2.toolKits.PinyinHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 选择国家页的Adapter
public final class CountryAdapter extends ArrayAdapter implements SectionIndexer
{
   // 已过滤完成的国家名称
   ArrayList filteredCountries;

   // 存放所有国家名称
   public static ArrayList countries = null;

   // 存放首字母各Title
   public List headerNames = new ArrayList();

   // 字母表
   public String[] sectionLabels = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

   // 字符对应位置Map
   private HashMap sectionPositions;

   // 线程锁
   Object lock = new Object();

   // 过滤国家名称线程
   public CountryFilterTask filterTask = new CountryFilterTask(this);

   public CountryAdapter(Context context, ArrayList countryList)
   {
      super(context, R.layout.countryitem, countryList);
      countries = countryList;
      buildSectionIndex();
   }

   // 根据位置返回一个国家信息
   private static CountryInfo getCountry(int position)
   {
      return ((CountryInfo) countries.get(position));
   }

   // 创建 字符 对 位置 的索引
   // 如果某个字母在选项中没有，则取之前字母的位置，都没有时取0
   private void buildSectionIndex()
   {
      // Walking from the last row to the first leaves each initial mapped to its lowest row index.
      // Initials are taken from the pinyin of the name. A first character outside A to Z gets no
      // position but is still added to headerNames.
      this.sectionPositions = new HashMap();
      PinyinHelper helper = new PinyinHelper();
      // 遍历国家名称，将国家名称取出首字符，并创建一个map，key为首字符，value为对应的位置
      for (int i = -1 + countries.size(); i >= 0; i--)
      {
         String str = helper.toPinyin(((CountryInfo) countries.get(i)).getName());
         String initial = str.substring(0, 1).toUpperCase();
         if (('A' <= initial.charAt(0)) && ('Z' >= initial.charAt(0)))
            this.sectionPositions.put(initial, Integer.valueOf(i));
         if (!headerNames.contains(initial))
            headerNames.add(initial);
      }
      // Letters 'Z' down to 'A' (90 to 65) that have no entry borrow the nearest earlier letter's
      // row. For example, with A at 0, C at 5 and no B, B gets 0. A letter with no earlier entry
      // also gets 0.
      for (int j = 90; j > 64; j--)
         if (!this.sectionPositions.containsKey("" + (char) j))
         {
            int k;
            for (k = j; (!this.sectionPositions.containsKey("" + (char) k)) && (k > 64); k--);
            if ((k > 64) && (this.sectionPositions.containsKey("" + (char) k)))
               this.sectionPositions.put("" + (char) j, this.sectionPositions.get("" + (char) k));
            else
               this.sectionPositions.put("" + (char) j, Integer.valueOf(0));
         }

      // "#" shares Z's row, and the fill step above guarantees that Z has one.
      this.sectionPositions.put("#", this.sectionPositions.get("Z"));
   }

   // 根据输入过滤已存在的国家名称
   public final void filterCountries(String text, boolean isAdd)
   {
      // 创建国家名称过滤线程
      this.filterTask = new CountryFilterTask(this);
      this.filterTask.execute(Boolean.valueOf(isAdd), text);
   }

   public final boolean areAllItemsEnabled()
   {
      return false;
   }

   public final int getCount()
   {
      return countries.size();
   }

   public final Object getItem(int position)
   {
      return getCountry(position);
   }

   public final long getItemId(int position)
   {
      return position;
   }

   // 根据首字母返回对应位置
   public final int getPositionForSection(int section)
   {
      // Sections are numbered from 1, so section 1 reads "A" and section 27 reads "#".
      String v = sectionLabels[(section-1)];
      Log.v("choosecountry", section + "     " + v + "      " + this.sectionPositions.get(v));
      return ((Integer) sectionPositions.get(v)).intValue();

   }

   // 根据位置返回对应的分组序号
   public final int getSectionForPosition(int position)
   {
      // Scans sections 1..27, numbered as getPositionForSection takes them, until one starts
      // after the given position, and returns that one.
      int i = 1;
      int j = 0;
      for (;;)
      {
         if (i > this.sectionLabels.length)
            return j;
         // Trace with A at 0 and B at 3: position 1 fails the test for section 1, then section 2
         // starts at 3 > 1 with j = 1, so the method returns 2. A position past every start
         // returns 27.
         if ((getPositionForSection(i) > position) && (j <= position))
            break;
         j = i++;
      }
      return i;
   }

   // 返回字母表
   public final Object[] getSections()
   {
      return sectionLabels;
   }

   public final View getView(int position, View convertView, ViewGroup parent)
   {
      CountryInfo countryInfo = getCountry(position);
      View view = LayoutInflater.from(getContext()).inflate(R.layout.countryitem, null);
      ((TextView) view.findViewById(R.id.countryName_country)).setText(countryInfo.getName());
      return view;
   }

   public final boolean isEnabled(int position)
   {
      // Rows whose name equals a collected initial are disabled, consistent with
      // areAllItemsEnabled returning false.
      return !headerNames.contains(getCountry(position).getName());
   }
}
