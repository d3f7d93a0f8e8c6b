/*
 * Turns call rows from a cursor into a list of CallRecord objects in the constructor, keeping only
 * types 1 to 7, and sorts them newest first with CallLogTimeComparator. getView binds one record
 * to a calllogitem1 row, reusing rows through a CallLogViewHolder2 kept in the row's tag. The call
 * type picks the icon, a red name for missed calls, and whether a bracketed call count shows. Each
 * row's detail button gets a CallLogClickListener tied to that position and record, which reads
 * this adapter's context to start the next screen.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.CallRecord;
import cn.beldano.um2.toolKits.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public final class CallLogAdapter extends BaseAdapter{
    /**
     * Raw list of CallRecord, filled once by the constructor; getCount, getItem and getView all
     * index into it.
     */
    public ArrayList logs;
    /**
     * Used for inflating rows and reading resources, and read directly by CallLogClickListener to
     * start its activity.
     */
    Context context;
    /**
     * Reads every cursor row, but only rows whose type is from 1 to 7 end up in logs.
     */
    public CallLogAdapter(Context context, Cursor cursor){
        this.context = context;
        logs = new ArrayList();
        
        // A null or empty cursor leaves logs empty, so getCount returns 0.
        if(cursor != null && cursor.getCount() > 0){
        	 // The row count is read once, and moveToNext at the end of each pass walks the cursor
        	 // from this first row.
        	 cursor.moveToFirst();
             int count = cursor.getCount();
             Log.v("mylog", "CallLogAdapter  42  cursor.getCount() ->"+count);
             for(int i = 0; i < count; i++){
                 CallRecord callLog = new CallRecord();
                 // callFlow is optional and only copied when getColumnIndex finds it; date,
                 // duration, name, number and type are read without that check.
                 if(cursor.getColumnIndex("callFlow") != -1){
                     callLog.setTimestamp(cursor.getLong(cursor.getColumnIndex("callFlow")));
                 }
                 callLog.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                 callLog.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
                 callLog.setName(cursor.getString(cursor.getColumnIndex("name")));
                 callLog.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                 int type = cursor.getInt(cursor.getColumnIndex("type"));
                 callLog.setType(type);
                 // Type 0, 8 and above, for example 10, are dropped here.
                 if(type > 0 && type < 8){
                     // UM call types read their call count from column 6, where the query has one
                     if(type > 4 && cursor.getColumnCount() > 6){
                         // The column is read by position, not by name, so the query's column
                         // order decides what lands in status; with 6 columns or fewer the status
                         // is not set.
                         int status = cursor.getInt(6);
                         Logger.printStdout("callcount:"+status+" calllog number:"+callLog.getNumber());
                         callLog.setStatus(status);
                     }
                     logs.add(callLog);
                 }
                 cursor.moveToNext();
             }
             // Runs once after every row is loaded; the comparator puts the newest date first.
             Collections.sort(logs,new CallLogTimeComparator(this));
        }
        // GINGERBREAD is API level 9, so only on that release or older does this constructor close
        // the cursor; on later releases it is left open.
        if (cursor != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
            cursor.close();
        }
    }
    /**
     * Both formats are built once per adapter and reused by every getView call; they use the
     * default time zone, as does the today test below.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    @Override
    public final int getCount(){
        return logs.size();
    }
    @Override
    public final Object getItem(int position){
        return logs.get(position);
    }
    /**
     * Records carry no id here, so the row position serves as the id.
     */
    public final long getItemId(int position){
        return position;
    }
    @Override
    public final  View getView(int position, View convertView, ViewGroup parent){
    	CallRecord callLog = (CallRecord)logs.get(position);
        LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CallLogViewHolder2 viewHolder;
        // A row is only inflated and its views looked up when there is no recycled view; otherwise
        // the cached holder comes back from the tag.
        if(convertView == null){
            convertView = (LinearLayout)inflate.inflate(R.layout.calllogitem1,null);
            viewHolder = new CallLogViewHolder2();
            viewHolder.typeIcon = (ImageView)convertView.findViewById(R.id.statusImage_callLog);
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.contactName_callLog);
            viewHolder.numberView = (TextView)convertView.findViewById(R.id.contactNum_callLog);
            viewHolder.detailButton = (Button)convertView.findViewById(R.id.callogitem_detial_btn);
            viewHolder.dateView = (TextView)convertView.findViewById(R.id.date_callLog);
            viewHolder.locationView = (TextView)convertView.findViewById(R.id.number_Bolongto);
            viewHolder.countView = (TextView)convertView.findViewById(R.id.um_call_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CallLogViewHolder2)convertView.getTag();
        }
        
        // These colors are reset on every bind because a recycled row may still have the red name
        // of a missed call.
        viewHolder.nameView.setTextColor(Color.BLACK);
        viewHolder.numberView.setTextColor(Color.GRAY);
        viewHolder.dateView.setTextColor(Color.GRAY);
        // Types 1 to 3 hide the count, types 5 to 7 show it, and types 4, 10 and others leave its
        // visibility as it was; types 3 and 7 turn the name red.
        switch(callLog.getType()){
            
            case 1:
                viewHolder.typeIcon.setBackgroundResource(R.drawable.incoming_image);
                viewHolder.countView.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.typeIcon.setBackgroundResource(R.drawable.exhalant_image);
                viewHolder.countView.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.typeIcon.setBackgroundResource(R.drawable.missed_image);
                viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.red));
                viewHolder.countView.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.typeIcon.setBackgroundResource(R.drawable.exhalant_image);
                break;
            case 5:
                viewHolder.typeIcon.setBackgroundResource(R.drawable.incoming_image_um);
                viewHolder.countView.setVisibility(View.VISIBLE);
                // For a status of 3 the count reads "(3)".
                viewHolder.countView.setText("("+callLog.getStatus()+")");
                break;
            case 6:
                viewHolder.typeIcon.setBackgroundResource(R.drawable.exhalant_image_um);
                viewHolder.countView.setVisibility(View.VISIBLE);
                viewHolder.countView.setText("("+callLog.getStatus()+")");
                break;
            case 7:
                viewHolder.typeIcon.setBackgroundResource(R.drawable.missed_image_um);
                viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.red));
                viewHolder.countView.setVisibility(View.VISIBLE);
                viewHolder.countView.setText("("+callLog.getStatus()+")");
                break;
            case 10:
                viewHolder.typeIcon.setBackgroundResource(R.drawable.add_image);
                break;
            default:
                break;
                
        }
        
        // A null or empty name falls back to the unknown contact string.
        if(callLog.getName() != null && !callLog.getName().equals("")){
            viewHolder.nameView.setText(callLog.getName());
        } else {
            viewHolder.nameView.setText(R.string.unknown_contact);
        }
        // The number "-1" is shown as the unknown string instead of the raw value.
        if(callLog.getNumber().equals("-1")){
            viewHolder.numberView.setText(context.getString(R.string.unknown));
        } else {
            viewHolder.numberView.setText(callLog.getNumber());
        }
        // The record's date is in milliseconds since the epoch, the value Date expects.
        Date date = new Date(callLog.getDate());
        Date curDate = new Date();
        
        // calls from today show the time, older ones the date
        if(date.getYear() == curDate.getYear()
                && date.getMonth() == curDate.getMonth()
                && date.getDate() == curDate.getDate()){
            viewHolder.dateView.setText(timeFormat.format(date));
        } else {
            viewHolder.dateView.setText(dateFormat.format(date));
        }
        
        // A new listener on each bind keeps a recycled row's button pointing at the record now
        // shown, not the one shown before.
        viewHolder.detailButton.setOnClickListener(new CallLogClickListener(this, position, callLog));
        return convertView;
    }
    
}
