/*
 * Adapts a list of CircleBean items to rows for a circle request list. Each getView call inflates
 * or reuses a row, binds a fresh CircleRequestViewHolder to it, and fills in the group label,
 * ownership mark, name, time and unread badge. The icon also gets a click listener that opens the
 * circle board. Items are read by position from the raw items list and cast to CircleBean.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.beldano.um2.R;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.toolKits.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CircleRequestAdapter extends BaseAdapter {
    /**
     * Formats hours and minutes only, so the date part of the last message time is not shown.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public List items = new ArrayList();
    /**
     * Indexed by group type. There are six labels, so valid indexes are 0 to 5, and index 5 is the
     * one forced for address-book entries.
     */
    String[] groupNames = {"\u5176\u4ed6", "\u5bb6\u4eba", "\u540c\u5b66", "\u670b\u53cb", "\u540c\u4e8b", "\u4f01\u4e1a"};
    Context context;

    public CircleRequestAdapter(Context context) {
        this.context = context;
    }

    public CircleRequestAdapter(Context context, List list) {
        items = list;
        this.context = context;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        CircleRequestViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_circle_request_item, null);
        }
        CircleBean bean = (CircleBean) items.get(position);

        Logger.info(">>>" + bean.toString());

        boolean isAddresssbookMode = bean.getBigType() == 1;

        // A new holder is built on every call, even for a reused row. Its constructor hides the
        // tips badge, which resets any badge left from the row's earlier item.
        holder = new CircleRequestViewHolder(this, convertView);
        int groupType;
        if (isAddresssbookMode) {
            groupType = 5;
        } else {
            groupType = bean.getCircleType();
        }
        // Example: big type 1 gives index 5 whatever the circle type is. Big type 0 with circle
        // type 2 gives index 2. A circle type outside 0 to 5 throws ArrayIndexOutOfBoundsException
        // here.
        String groupName = groupNames[groupType];
        holder.iconView.setText(groupName);

        if (bean.getUserType() > 0) {
            holder.setOwnVisible(true);
        } else {
            holder.setOwnVisible(false);
        }

        String name;
        if (isAddresssbookMode) {
            holder.iconView.setBackgroundResource(R.drawable.bg_temp_chat);
        } else {
            holder.iconView.setBackgroundColor(Color.parseColor("#88cc00"));
        }
        holder.iconView.setOnClickListener(new CircleBoardClickListener2(this, bean, isAddresssbookMode));
        name = bean.getCircleName();
        holder.nameView.setText(name);
        // lastMsgDate is used as epoch milliseconds and formatted as HH:mm, for example 14:05.
        name = timeFormat.format(new Date(bean.getLastMsgDate()));
        holder.timeView.setText(name);
        // With zero unread the badge stays hidden, as the holder constructor left it. With 3
        // unread it shows "3". The position parameter is reused only as a scratch variable here.
        if (bean.getUnreadMsgCount() > 0) {
            position = bean.getUnreadMsgCount();
            holder.tipsView.setText(new StringBuilder().append(position).append("").toString());
            holder.setTipsVisible(true);
        }

        return convertView;
    }
}
