/*
 * Opens the UMWebBowser activity for one recommendation, passing the Attachment under the extra
 * "Recommend"; Intent.putExtra takes an object only if it is Serializable or Parcelable.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.Attachment;
import cn.beldano.um2.ui.UMWebBowser;

final class RecommendClickListener2 implements View.OnClickListener
{
    final RecommendGridAdapter adapter;
    private final Attachment item;
    RecommendClickListener2(RecommendGridAdapter ad, Attachment item){
        adapter = ad;
        this.item = item;
    }
    @Override
    public final void onClick(View view){
    	 Intent intent = new Intent(adapter.context, UMWebBowser.class);
    intent.putExtra("Recommend", item);
         adapter.context.startActivity(intent);
    }
}
