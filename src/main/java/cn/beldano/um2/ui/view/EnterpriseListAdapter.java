/*
 * Adapts the menu's shared items list to the popup ListView, building each row as a white text
 * label inside a padded vertical layout. Enterprise records arrive through updateItem, which the
 * handler calls before it resizes the popup. In enterprise mode, the entry whose orgId matches the
 * current enterprise gets a coloured dot and a highlighted background.
 */
package cn.beldano.um2.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.EnterpriseSimpleBean;

import java.util.List;

final class EnterpriseListAdapter extends BaseAdapter{
	private final AddressPopupMenu owner;
	Context context;

	public EnterpriseListAdapter(AddressPopupMenu addressPopupMenu, Context context){
			
		owner = addressPopupMenu;
		this.context=context;
	}
	
	
	public void updateItem(EnterpriseSimpleBean bean){
		
		// Scans for an entry with the same orgId and replaces it in place, or else appends the
		// bean. For example, with orgIds [0, 5, 9], bean 9 replaces index 2 and bean 7 is added at
		// index 3. isInsert is true only for a replacement.
		int itemIndex = 0;
		boolean isInsert = false;
		for(EnterpriseSimpleBean tmp:(List<EnterpriseSimpleBean>)owner.items){
			if(tmp.getOrgId() == bean.getOrgId()){
				isInsert = true;
				break;
			}
			itemIndex++;
		}
		if(isInsert){
			owner.items.remove(itemIndex);
			owner.items.add(itemIndex, bean);
		}else{
			owner.items.add(bean);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return owner.items.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		EnterpriseSimpleBean sb = ((EnterpriseSimpleBean)owner.items.get(position));
		// Row ids are orgIds, so the personal entry at position 0 has id 0.
		return sb.getOrgId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		EnterpriseSimpleBean anEnterprise = (EnterpriseSimpleBean) owner.items.get(position);
		
		// A new row layout is built on every call; convertView is not reused.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setPadding(5, 5, 5, 5);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView textView = new TextView(context);
		
		if(MyApp.instance.enterpriseMode){
			if(MyApp.instance.enterpriseInfo.getOrgId() == anEnterprise.getOrgId()){
				textView.setText(Html.fromHtml(((EnterpriseSimpleBean)owner.items.get(position)).getShortName()+"&nbsp;<font color=\"#00e4ff\">"+"•</font>"));
				textView.setBackgroundResource(R.drawable.bg_popupmenu_s);
			}else{
				// Resource 0 clears any background left from the highlight.
				textView.setBackgroundResource(0);
				textView.setText(((EnterpriseSimpleBean)owner.items.get(position)).getShortName());
			}
		}else{
			textView.setText(""+((EnterpriseSimpleBean)owner.items.get(position)).getShortName());
		}
		textView.setPadding(5, 0, 0, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		textView.setTextColor(Color.parseColor("#ffffff"));
		textView.setHeight(owner.rowHeight);
		// The width is the popup width less 10, which allows for the 5px padding on each side of
		// the row layout.
		textView.setWidth(owner.popupWidth-10);
		textView.setTextSize(18);
		
		linearLayout.addView(textView);
		
		// Only the first row, the personal entry the menu adds before the database entries, gets a
		// divider below it.
		if(position==0){
			View d = new View(context);
			d.setBackgroundResource(R.drawable.bg_title_menu_d);
			LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dp.setMargins(0,10,0,2);
			d.setLayoutParams(dp);
			linearLayout.addView(d);
		}
		
		return linearLayout;
	}
}
