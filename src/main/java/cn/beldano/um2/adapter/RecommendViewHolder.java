/*
 * Holds a recommend row's image, title and detail views for reuse through the view tag.
 */
package cn.beldano.um2.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RecommendViewHolder {
	ImageView imageView;
	TextView titleView;
	TextView detailView;
}
