/*
 * Holds the four text views of a type-0 row; CircleMessageAdapter fills these public fields with
 * the inherited findChild lookups right after construction.
 */
package cn.beldano.um2.adapter;

import android.view.View;
import android.widget.TextView;

import cn.beldano.um2.ui.view.ViewFinder;

public  final class CircleApplyViewHolder extends ViewFinder
{
	public CircleApplyViewHolder(final CircleMessageAdapter adapter,View view){
		super(view);
		this.adapter = adapter;
	}
	
	final CircleMessageAdapter adapter;
    
    public TextView chatTime;
    public TextView icon;
    public TextView name;
    public TextView content;
}
