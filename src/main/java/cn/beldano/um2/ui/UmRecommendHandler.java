/*
 * Handler that updates the UmRecommend screen according to the tag in msg.arg1, and each known tag
 * first closes the progress dialog. Tag 1 shows a no-data toast and sets dismissed when
 * recommendList is empty. Tag 2 then fills the adapter only while dismissed is still false.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.beldano.um2.toolKits.StringUtils;

final class UmRecommendHandler extends Handler {
	final UmRecommend recommend;

	UmRecommendHandler(UmRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.arg1) {
		case 1:
			recommend.progressDialog.dismiss();
			if (recommend.recommendList.size() == 0) {
				Toast.makeText(recommend, StringUtils.noDataPrompt, Toast.LENGTH_LONG)
						.show();
				recommend.dismissed = true;
			}
			System.out.println("msgArg1111111");
			break;
		case 2:// 填充列表
			recommend.progressDialog.dismiss();
			if (!recommend.dismissed) {
				// A non-null obj only triggers the fill; the items handed to the adapter come from
				// recommendList, not from obj.
				if (msg.obj != null) {
					recommend.adapter.setItems(recommend.recommendList);					
				}
			}
			break;
		}
	}

}
