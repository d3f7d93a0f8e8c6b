/*
 * Reacts to member-list messages by what. Maintenance success re-requests the members. Load
 * results dismiss the progress dialog and then either show the members or a timeout.
 * Recommendation outcomes and the unknown-umid and unknown-circle codes each show a toast, and
 * code 9 only redraws the adapter.
 */
package cn.beldano.um2.ui.circle;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.beldano.um2.R;
import cn.beldano.um2.protocol.circle.CircleMemberRequest;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * 成员列表消息处理器（Handler）
 */
final class MemberListHandler extends Handler {
	final Circle_Member_List list;

	MemberListHandler(Circle_Member_List list) {
		super();
		this.list = list;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 0:
			// After a successful change, the members are fetched again with the current circle id
			// and version.
			CircleMemberRequest request = list.app.circleMember;
			CircleMemberRequest.requestMembers(list.circleId, list.circleVersion);
			ToastUtil.showShortToast(list.context, "维护成员成功");
			break;

		case 1:
			ToastUtil.showShortToast(list.context, "维护成员失败");
			break;

		// Codes 2 and 3 both end loading by dismissing progressDialog first.
		case 2:
			list.progressDialog.dismiss();
			Circle_Member_List.showMembers(list);
			break;

		case 3:
			list.progressDialog.dismiss();
			ToastUtil.showShortToast(list.context, list
					.getString(R.string.net_contect_timeout));
			break;
		case 4:
			Toast.makeText(list, "推荐发送成功", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			Toast.makeText(list, "推荐发送失败", Toast.LENGTH_SHORT).show();
			break;
		case 6:
			Toast.makeText(list, "umid不存在", Toast.LENGTH_SHORT).show();
			break;
		case 7:
			Toast.makeText(list, "圈子ID不存在", Toast.LENGTH_SHORT).show();
			break;
		case 8:
			Toast.makeText(list, "推荐已发送，请等待审核", Toast.LENGTH_SHORT).show();
			break;
		case 9:
			// The adapter may not exist yet, so a redraw request that arrives before setup is
			// skipped.
			if (list.adapter!=null) {
				list.adapter.notifyDataSetChanged();
			}
			break;
		}
		super.handleMessage(message);
	}
}
