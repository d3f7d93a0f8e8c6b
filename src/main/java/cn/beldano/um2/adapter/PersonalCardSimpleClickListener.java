/*
 * Opens Personal_Card from the avatar of a type-1 invite row. It takes the name from getName() and
 * the "umid" extra from the row's getGender(). Unlike the other card listeners it never adds
 * number or company extras.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.ui.Personal_Card;

final class PersonalCardSimpleClickListener implements View.OnClickListener{

	PersonalCardSimpleClickListener(final CircleMessageAdapter adapter,final UserBean ca) {
        this.adapter = adapter;    	
        this.ca = ca;
    }


    public final void onClick(View view) {
    	Intent intent = new Intent(adapter.context, Personal_Card.class);
		intent.putExtra(Personal_Card.TAG, "circleboardnew");
		intent.putExtra("name", ca.getName());
		intent.putExtra("umid", ca.getGender());
		adapter.context.startActivity(intent);
    }
    private final UserBean ca;
	final CircleMessageAdapter adapter;
}
