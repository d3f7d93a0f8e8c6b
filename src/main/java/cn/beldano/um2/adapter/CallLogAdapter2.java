/*
 * Binds a list of call records to list rows, each showing an icon chosen by the record's type, the
 * call's date, its time of day and its formatted duration. getView builds a fresh row and holder
 * for every position. While binding, it raises the public hasUmCall flag for records of type 5 or
 * 7, or type 6 with a positive duration; getView only ever sets the flag to true, so it reflects
 * rows bound so far.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.CallRecord;
import cn.beldano.um2.toolKits.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *   通话记录的 适配器
 */
public final class CallLogAdapter2 extends BaseAdapter {

	/**
	 * Every element must be a CallRecord, since getView casts it; the caller's list is kept by
	 * reference, not copied.
	 */
	public List records;     //通话记录集合
	private Context context; //当前上下文配置
	
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yy-MM-dd");
	//判断是否有次um呼叫
	public boolean hasUmCall = false;
	
	public CallLogAdapter2(List records,Context context){
		
		this.records = records;
		this.context = context;
	}

	public int getCount() {
		return records.size();
	}

	public Object getItem(int position) {		
		return records.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		CallRecord record = (CallRecord) records.get(position);				                      // 获取当前位置的  单个通话记录对象
		
		// A new row is inflated on every call and convertView is never reused; the holder is
		// attached as a tag but is not read back here.
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);              // 获取布局转换器
		RelativeLayout rLayout = (RelativeLayout) inflater.inflate(R.layout.callog_one_all_item1, null);  //创建布局对象		
		
		CallLogViewHolder holder = new CallLogViewHolder();                                                      //创建 标签对象
		holder.statusIcon = (ImageView) rLayout.findViewById(R.id.calllog_one_item_imgview_status);                              //设置呼叫类型标签
		holder.dayText = (TextView) rLayout.findViewById(R.id.calllog_one_item_tv_day);                          //标记-日期显示
		holder.callTimeText = (TextView) rLayout.findViewById(R.id.calllog_one_item_tv_calltime);                //通话持续时间
		holder.timeText = (TextView) rLayout.findViewById(R.id.calllog_one_item_tv_time);                        //通话时刻
		
		rLayout.setTag(holder);                   //给 布局 附上 holder
		
		// Type 4 shares the outgoing icon with type 2, and any unlisted type leaves the icon as
		// the layout inflated it.
		switch(record.getType()){      // 1 - 呼入  2 - 呼出  3 - 未接听  5/6/7 - um 呼入/呼出/未接听

		case 1:

			holder.statusIcon.setBackgroundResource(R.drawable.incoming_image);

			break;

		case 2:
			
			holder.statusIcon.setBackgroundResource(R.drawable.exhalant_image);

			break;

		case 3:

			holder.statusIcon.setBackgroundResource(R.drawable.missed_image);
			
			break;

		case 4:

			holder.statusIcon.setBackgroundResource(R.drawable.exhalant_image);

			break;

		case 5:

			holder.statusIcon.setBackgroundResource(R.drawable.incoming_image_um);
			
			hasUmCall = true;

			break;

		case 6:
			
			holder.statusIcon.setBackgroundResource(R.drawable.exhalant_image_um);
			
			// A type-6 record with duration 0 still gets the UM outgoing icon but leaves hasUmCall
			// unchanged.
			if(record.getDuration() > 0){
				hasUmCall = true;
			}

			break;

		case 7:

			holder.statusIcon.setBackgroundResource(R.drawable.missed_image_um);
			
			hasUmCall = true;

			break;

		default:

			break;
			
		}

		holder.dayText.setText(StringUtils.formatDay(record.getDate()));//这里只是显示 日期
		// The same date value feeds both texts; Date(long) reads it as milliseconds since the
		// epoch, shown in the default time zone.
		holder.timeText.setText(timeFormat.format(new Date(record.getDate())));
		String time = "";
		time = StringUtils.formatDuration(record.getDuration(),"ch");
		holder.callTimeText.setText(time);
		
		return rLayout;
	}

}
