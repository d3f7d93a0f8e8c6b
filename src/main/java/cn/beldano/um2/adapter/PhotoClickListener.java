/*
 * Opens Personal_Card from a photo in an AddressBookRepairAdapter list. It passes the row position
 * as "linkmanIndex" and the KeyValueEntry's key and value as "name" and "number", with the fixed
 * TAG value "messsagedetailphoto".
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.KeyValueEntry;
import cn.beldano.um2.ui.Personal_Card;

final class PhotoClickListener implements View.OnClickListener{
	

	private final int position;
	private final KeyValueEntry linkman;

    PhotoClickListener(final AddressBookRepairAdapter adapter, final int position,
    		final KeyValueEntry linkman) {
        this.adapter = adapter;
        this.position = position;       
        this.linkman = linkman;
    }

    public final void onClick(View view) {
    	Intent intent = new Intent(adapter.context, Personal_Card.class);
    	intent.putExtra(Personal_Card.TAG, "messsagedetailphoto");
    	// The position is fixed when the listener is built, so if the list changes after binding
    	// it still names the row it was bound to.
    	intent.putExtra("linkmanIndex",position);
    	intent.putExtra("name",linkman.getKey());
    	intent.putExtra("number",linkman.getValue());
    	adapter.context.startActivity(intent);
    }
	final AddressBookRepairAdapter adapter;
}
