/*
 * Caches a recommendation cell's icon and text views for RecommendGridAdapter.
 */
package cn.beldano.um2.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RecommendViewHolder2
{
   ImageView icon;
   TextView text;
}
