/*
 * Opens the personal card screen for the tapped contact of a CircleSelectAdapter, passing the
 * profile as "data" and the "addressbookactivity" tag, the same extras ContactItemClickListener
 * sends for entries whose slot index isn't 800.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.ui.Personal_Card;

final class PersonalCardClickListener2 implements View.OnClickListener{
    final CircleSelectAdapter adapter;
    private final DeviceProfile circle;
    PersonalCardClickListener2(CircleSelectAdapter adapter, DeviceProfile contact) {
        super();
    	this.adapter=adapter;
        this.circle = contact;
    }
    @Override
    public void onClick(View v) {
    	Intent intent=new Intent(adapter.context,Personal_Card.class);
    	intent.putExtra("data", circle);
    	intent.putExtra(Personal_Card.TAG, "addressbookactivity");
    	adapter.context.startActivity(intent);
    }
}
