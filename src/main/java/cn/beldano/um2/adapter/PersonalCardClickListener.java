/*
 * Opens Personal_Card from the quoted sender name on a type-3 row, passing the name, id, number
 * and extra that CircleMessageAdapter parsed from the row's content.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.ui.Personal_Card;

final class PersonalCardClickListener implements View.OnClickListener{

	PersonalCardClickListener(final CircleMessageAdapter adapter,String name,int umid,String number,String company) {
        this.adapter = adapter; 
        this.name=name;
        this.number=number;
        this.umid=umid;
        this.company=company;
    }
	private final String name;
	private final int umid;
	private final String number;
	private final String company;


    public final void onClick(View view) {
		Intent intent = new Intent(adapter.context, Personal_Card.class);
		intent.putExtra(Personal_Card.TAG, "circleboardnew");
		intent.putExtra("name", name);
		intent.putExtra("umid", umid);
		// Number and company are sent only when umid is 0: umid 0 sends all four extras, while
		// umid 57 sends only name and umid.
		if(umid ==0){
			intent.putExtra("number", number);
			intent.putExtra("company", company);
		}
		adapter.context.startActivity(intent);
    }
    
	final CircleMessageAdapter adapter;
}
