/*
 * Wraps a dialog that holds a title and a list of choices whose last row is a cancel button.
 * Callers supply the adapter, the item click listener and the title after construction.
 */
package cn.beldano.um2.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;

public final class CallSelectDialog extends BaseDialog{

	Context context4;
	ListView listView;
	TextView titleView;
	public CallSelectDialog(Context context) {
		super(context);
		this.context4=context;
		this.dialog = createDialog(this.context4, R.layout.dialog_callselect);
		titleView = (TextView) this.findView(R.id.title);
		listView = (ListView) this.findView(R.id.data);
		dialog.setCanceledOnTouchOutside(true);
		// The footer is added here, before any setAdapter call, as older ListView versions
		// require. Its button closes the dialog through CancelClickListener.
		View cancelButton= LayoutInflater.from(context).inflate(R.layout.item_cancel, null);
		Button button = (Button) cancelButton.findViewById(R.id.cancel);
		listView.setFooterDividersEnabled(false);
		button.setOnClickListener(new CancelClickListener(this));
		listView.addFooterView(cancelButton);
	}
	
	public void setItemClickListener(AdapterView.OnItemClickListener listener){
		listView.setOnItemClickListener(listener);
	}
	
	public void setAdapter(ListAdapter adapter){
		listView.setAdapter(adapter);
	}
	
	public void setDialogTitle(String name){
		titleView.setText(name);
	}

}
