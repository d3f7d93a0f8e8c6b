/*
 * Displays the contact list used for searching and reruns the search when the keyword changes.
 * search starts a fresh ContactSearchTask2, which sets query and fills each profile's highlight
 * codes. It then swaps in a new contacts list and calls notifyDataSetChanged. Because getCount,
 * getItem and getView read the contacts field rather than the list given to ArrayAdapter, that
 * swap is what changes the rows.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.toolKits.Logger;

import java.util.ArrayList;

/**
 * 联系人搜索结果 显示适配类
 */
public final class ContactSearchAdapter extends ArrayAdapter implements SectionIndexer {

	/**
	 * Static, so every adapter and all of its tasks share one lock; the task holds it both while
	 * searching and while swapping the results in.
	 */
	static Object searchLock = new Object();

	/**
	 * search contacts
	 */
	public String query = "";

	public ContactSearchTask2 searchTask = new ContactSearchTask2(this);

	ArrayList searchResults = new ArrayList();

	/**
	 *  搜索结果收到后 用handle来通知显示
	 */
	Handler handler = new ContactListHandler2(this);


	/**
	 * 当前显示的联系人列表
	 */
	public ArrayList contacts=null;
	
	Context context;

	public ContactSearchAdapter(Context context, ArrayList contacts){

		super(context, R.layout.contactitem, contacts);

		this.contacts = contacts;
		this.context = context;
	}

	/**
	 * 执行关键词检索
	 * @param str 关键词
	 * @param isAdd 是增加一个字符 还是减少一个字符
	 */
	public final void search(String str,boolean isAdd){
		Logger.verbose("str:" + str + " isadd:" + isAdd);
		searchTask = new ContactSearchTask2(this);
		// A new task is made per call because an AsyncTask can run only once; the arguments must
		// stay in the order Boolean then String, as the task casts them.
		searchTask.execute(isAdd, str);
	}

	public final boolean areAllItemsEnabled() {
		return false;
	}

	private DeviceProfile getContact(int position) {
		return ((DeviceProfile)contacts.get(position));
	}

	public final int getCount() {
		return contacts.size();
	}

	public final Object getItem(int position) {
		return getContact(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final int getPositionForSection(int section) {
		return 0;
	}

	public final int getSectionForPosition(int arg0) {
		return 0;
	}

	public final Object[] getSections() {
		return null;
	}


	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {


		DeviceProfile contact = getContact(position);
		View rowView = LayoutInflater.from(getContext()).inflate(R.layout.callog_querycontact_item, null);
		ContactViewHolder3 holder = new ContactViewHolder3();

		holder.nameText = ((TextView)rowView.findViewById(R.id.contactName_contact));
		holder.numberText = ((TextView)rowView.findViewById(R.id.contactNum_contact));
		holder.statusText = ((TextView)rowView.findViewById(R.id.isfree));
		holder.belongText = ((TextView)rowView.findViewById(R.id.belongto));
		holder.detailButton = ((Button)rowView.findViewById(R.id.contactdetail));

		rowView.setTag(holder);

		// Only the first row is recoloured, and only when its profile's getVersion is negative.
		if(position<=0&&contact.getVersion()<0){
			holder.nameText.setTextColor(Color.rgb(0, 129, 183));
			holder.numberText.setTextColor(Color.rgb(0, 129, 183));
		}else{

			holder.nameText.setTextColor(Color.BLACK);
			holder.numberText.setTextColor(Color.GRAY);
		}

		// With a query, positions in getPrimaryCodes mark characters of the name and positions in
		// getSecondaryCodes mark getSlotB's label; null or empty codes fall back to plain text.
		if(!query.equals("")){

			String _name=contact.getName();
			CharSequence name=_name;
			String number=contact.getSlotB().getLabel();
			
			short[] pCodes=contact.getPrimaryCodes();
			short[] sCodes=contact.getSecondaryCodes();

			//可以开始高亮显示了
			if(pCodes != null && pCodes.length > 0){

				name=Html.fromHtml(highlight(_name, pCodes));
				if(name!=null)holder.nameText.setText(name);
			}
			else{
				holder.nameText.setText(name);
			}
			if(sCodes != null && sCodes.length > 0){

				name=Html.fromHtml(highlight(number, sCodes));
				if(name!=null)holder.numberText.setText(name);
			}
			else{
				holder.numberText.setText(number);
			}
		}else{
			holder.nameText.setText(contact.getName());
			holder.numberText.setText(contact.getSlotB().getLabel());
		}

		// Modes 0 and 1 show the status text, while 2 and 3 hide it but keep its space; any other
		// mode keeps the layout default.
		switch(contact.getSlotB().getMode()){
		case 0:
			holder.statusText.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.statusText.setVisibility(View.VISIBLE);

			break;
		case 2:
			holder.statusText.setVisibility(View.INVISIBLE);

			break;
		case 3:
			holder.statusText.setVisibility(View.INVISIBLE);
			break;
		}

		holder.detailButton.setOnClickListener(new ContactDetailClickListener(this, contact));
		return rowView;
	}


	/*高亮显示*/ 
	private static String highlight(String str, short[] singalHighlights) {

		// Splits the text into one-character strings, wraps each listed position in a font tag and
		// joins them again; positions at or past the end are skipped. Example: "Anna" with codes
		// [0, 2] wraps the "A" and the second "n", leaving the other two letters plain.
		int len = str.length();
		String first[] = new String[len];

		for(int i=0;i<len;i++){
			first[i] = str.substring(i, i + 1);
		}

		for (int j = 0; j < singalHighlights.length; j++) {
			if(singalHighlights[j]<first.length)
				first[singalHighlights[j]] = "<font color='#269cf8'>" + first[singalHighlights[j]] + "</font>";
		}

		StringBuffer buff = new StringBuffer();

		for(int i=0;i<first.length;i++){
			buff.append(first[i]);
		}

		return buff.toString();
	}

}
