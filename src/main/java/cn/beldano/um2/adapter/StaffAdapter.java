/*
 * Renders enterprise staff as list rows, reusing recycled row views. For each row it loads the
 * avatar by UM id and looks up the department name in the enterprise database by organisation id
 * and group number. It also picks the status icon by whether the member has a positive UM id.
 * Tapping the status icon places a call through CallClickListener, and tapping the avatar opens
 * the card through CardClickListener. Both listeners reach the context through this adapter's
 * package-visible field.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.AvatarViewHolder;

import java.util.List;

import net.tsz.afinal.FinalDb;

/*
 * 员工列表的适配器，设置头像，显示名字、部门和职位
 */
public final class StaffAdapter extends BaseAdapter
{
   /**
    * Package-visible so the click listeners can start activities and show toasts with it.
    */
   Context context;
   public List items;

   public StaffAdapter(Context context, List items)
   {
      this.context = context;
      this.items = items;
   }

   @Override
   public final int getCount()
   {
      return items.size();
   }

   @Override
   public final Object getItem(int position)
   {
      return items.get(position);
   }

   @Override
   public final long getItemId(int position)
   {
      // Every row reports id 0.
      return 0;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup arg2)
   {
      if (convertView == null)
      {
         convertView = LayoutInflater.from(context).inflate(R.layout.contactitem, null);
      }
      StaffInfoBean bean = (StaffInfoBean) getItem(position);
      TextView name;
      TextView phone;
      ImageView state;
      AvatarViewHolder avotar = new AvatarViewHolder(convertView);
      // 加载头像
      Bitmap photo = MyApp.instance.iconLoader.getBitmap(bean.getUmid());
      // Without a cached bitmap, the avatar shows the staff name at size 22 instead.
      if (photo != null)
      {
         avotar.setBitmap(photo);
      } else
      {
         avotar.setNameText(bean.getName(), 22.0F);
      }
      name = (TextView) convertView.findViewById(R.id.contactName_contact);
      phone = (TextView) convertView.findViewById(R.id.contactNum_contact);
      state = (ImageView) convertView.findViewById(R.id.status_contact);
      name.setText(bean.getName());
      String job = bean.getJob();
      FinalDb db = EnterpriseDB.getDB(context);
      StringBuilder sb = new StringBuilder("enterpriseId==");
      sb.append(MyApp.instance.enterpriseInfo.getOrgId()).append(" and no=='");
      // 转义单引号，避免拼接查询条件出错
      sb.append(String.valueOf(bean.getGroupNo()).replace("'", "''")).append("'");
      // Each bind runs one database query for the row's group.
      List<GroupInfoBean> groupInfoBeans = db.findAllByWhere(GroupInfoBean.class, sb.toString());
      String groupname = "未知部门 - ";
      // Only the first matching group is used; a missing or empty name keeps the "未知部门" default.
      if (groupInfoBeans.size() > 0)
      {
         String firstName = groupInfoBeans.get(0).getName();
         if (StringUtils.isNotEmpty(firstName))
         {
            groupname = firstName;
         }
      }
      if (StringUtils.isNotEmpty(job))
      {
         phone.setText(groupname + " - " + bean.getJob());
      } else
      {
         phone.setText(groupname + " - 员工");
      }
      // A positive UM id selects the UM icon. CallClickListener uses the same test to choose
      // between an in-app call and a phone call.
      if (bean.getUmid() > 0)
      {
         state.setBackgroundResource(R.drawable.x_user_um);
      } else
      {// 普通联系人
         state.setBackgroundResource(R.drawable.x_user_comman);
      }

      // Listeners are recreated on each bind, so a recycled row acts on the staff member it
      // currently shows.
      state.setOnClickListener(new CallClickListener(this, bean));
      avotar.iconView.setOnClickListener(new CardClickListener(this, bean));
      return convertView;
   }

}
