/*
 * Lists the members of a circle, moving the first member whose index is 1 to the top. Each bound
 * row marks index-1 members as admin and shows an avatar: the default photo when the code is
 * empty, otherwise the name text plus any bitmap cached for getSort. The code and url texts
 * follow, and a call button whose drawable depends on whether getSort is positive. Tapping the
 * avatar opens a detail card, and tapping the call button goes through
 * CircleMemberCallClickListener.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.toolKits.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表适配器
 */
public final class CircleMemberAdapter2 extends BaseAdapter {

	/**
	 * 当前圈子中存在的成员
	 */
	public List members = new ArrayList();

	private int viewType = 1;

	Context context;

	public boolean flagged=false;


	public CircleMemberAdapter2(Context context, List members) {

		this.context = context;

		/*search for admin*/
		InfoBean admin=null;
		// Only the first index-1 member is moved, and the caller's list itself is changed and then
		// kept; e.g. [A(2), B(1), C(3)] becomes [B, A, C]. The loop breaks right after the
		// removal, so it never walks shifted indices.
		for(int i=0;i<members.size();i++){
			InfoBean member=(InfoBean) members.get(i);
			if(member.getIndex()==1){
				members.remove(i);
				admin=member;
				break;
			}
		}

		this.members = members;

		if(admin!=null){
			this.members.add(0,admin);
		}

	}

	public final int getViewType() {
		return viewType;
	}

	@Override
	public final int getCount() {
		return members.size();
	}

	@Override
	public final Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_member_board_list_item, null);
		}

		InfoBean cm = (InfoBean) members.get(position);
		// The holder is not cached on the row, so the view lookups repeat on each bind, even for
		// recycled rows.
		CircleMemberViewHolder2 holder = new CircleMemberViewHolder2(this, convertView);

		if(cm.getIndex()==1)holder.setAdmin(true);
		else holder.setAdmin(false);

		if(StringUtils.isEmpty(cm.getCode())){

			holder.avatar.setPhotoResource(R.drawable.contact_photo);

		}else{

			String name = cm.getCode();
			holder.avatar.setNameText(name, 22);
			// No setBitmap call is made when the loader has nothing for this getSort value.
			Bitmap bitmap=MyApp.instance.iconLoader.getBitmap(cm.getSort());
			if(bitmap!=null)holder.avatar.setBitmap(bitmap);
		}
		
		//圈子成员详细信息
		holder.avatar.iconView.setOnClickListener(new CircleMemberDetailClickListener(this, cm));

		String text = cm.getCode();
		holder.nameText.setText(text);
		
		text = cm.getUrl();
		holder.cellText.setText(text);

		holder.statusText.setBackgroundDrawable(null);
		
		if(cm.getSort()>0){
			holder.setOnline(true);
		}else{
			holder.setOnline(false);
		}
		
		//圈子其它人的UM呼叫
		holder.statusText.setOnClickListener(new CircleMemberCallClickListener(this, cm));
		return convertView;
	}

}
