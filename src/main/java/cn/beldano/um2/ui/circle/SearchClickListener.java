/*
 * Starts Circle_Result with the typed keyword, the search mode and the collected filter
 * conditions; an empty keyword only shows a toast.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class SearchClickListener implements View.OnClickListener {
	final Circle_Search search;

	SearchClickListener(Circle_Search circle_Search) {
		this.search = circle_Search;
	}

	@Override
	public void onClick(View paramView) {
		String str = this.search.keyInput.getText().toString();
		if ("".equals(str)) {
			Toast.makeText(search, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			int n = 0;
			// tag is 0 for circle search (pageIndex 0) and 3 otherwise; filter conditions are
			// gathered only for person search, pageIndex 1.
			if (this.search.pageIndex != 0) {
				if (this.search.pageIndex == 1) {
					Circle_Search.collectConditions(this.search);
				}
				n = 3;
			}

			Intent localIntent = new Intent(this.search.context,
					Circle_Result.class);
			localIntent.putExtra("tag", n);
			localIntent.putExtra("value", str);
			localIntent.putExtra("searchtype", this.search.pageIndex);
			localIntent.putExtra("hmap", this.search.conditions);

			this.search.startActivity(localIntent);
			// conditions is emptied once the activity is started, so the next search begins with
			// no filters.
			this.search.conditions.clear();
		}
	}
}
