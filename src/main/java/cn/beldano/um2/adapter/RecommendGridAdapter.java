/*
 * Shows Attachment items in umrecommend_grid_item cells, each with its file name as text and its
 * data decoded as the icon bitmap. setItems swaps in a new list and refreshes the grid. Tapping a
 * cell's text opens UMWebBowser through RecommendClickListener2, which reads this adapter's
 * context.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.Attachment;

import java.util.ArrayList;

public final class RecommendGridAdapter extends BaseAdapter
{

	Context context;
    /**
     * The caller's list is kept as given, not copied; setItems replaces the reference.
     */
    private ArrayList items;
   

    public RecommendGridAdapter(Context context, ArrayList items)
    {
        this.context = context;
        this.items = items;
        
       
    }
    
    public final void setItems(ArrayList items)
    {
    	this.items = items;
    	// Needed so the grid redraws with the new list.
    	notifyDataSetChanged();
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int item)
    {
        return items.get(item);
    }

    public final long getItemId(int id)
    {
        return id;
    }

    public final  View getView(int position, View convertView, ViewGroup parent)
    {
        Attachment item = (Attachment)this.items.get(position);
        LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RecommendViewHolder2 viewHolder;
        // A cell is only inflated when none is recycled; otherwise its holder comes back from the
        // tag.
        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.umrecommend_grid_item,null);
            viewHolder = new RecommendViewHolder2();
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
            viewHolder.text = (TextView)convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (RecommendViewHolder2)convertView.getTag();
        }
        
        viewHolder.text.setText(item.getFileName());
        // A new listener each bind points a recycled cell at its current item; only the text is
        // clickable, not the icon.
        viewHolder.text.setOnClickListener(new RecommendClickListener2(this, item));
        byte[] imgData = item.getData();
        // With null or empty data the icon is not set, so it keeps whatever it showed before.
        if(imgData != null &&imgData.length >0){
        	// decodeByteArray returns null for bytes it cannot decode, and setting that null
        	// clears the icon.
        	Bitmap bitmap = BitmapFactory.decodeByteArray(item.getData(),
        			0,item.getData().length); 
        	viewHolder.icon.setImageBitmap(bitmap);
        }
        
        return convertView;
    }
	
}
