/*
 * Drives the multi-select screen's save flow on the UI thread. What 1 sends the selected members,
 * 2 and 4 refresh the circle list or the circle's members, and 5 and 6 report success and cancel
 * the what 7 timeout. Cases 0, 3 and 7 report failure.
 */
package cn.beldano.um2.ui.enterprise;

import java.util.List;

import cn.beldano.um2.toolKits.ToastUtil;

final class MultiSelectHandler extends android.os.Handler {

	final EnterpriseMultiSelect activity;

	MultiSelectHandler(EnterpriseMultiSelect activity) {
		this.activity = activity;
	}

	public final void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 0:
			// Cases 0, 3, 5, 6 and 7 need progressDialog to exist already.
			activity.progressDialog.dismiss();
			ToastUtil.showShortToast(activity.context, msg.obj.toString());
			break;

		case 1: {
			List umids = activity.getUmids();
			List memberInfos = activity.getMemberInfos();

			// If either list is null, nothing is sent and no progress is shown.
			if (umids != null && memberInfos != null) {
				activity.app.repairCircleMember.sendRepairCircleMember(
						0, activity.circleId, memberInfos, umids, 0);
				activity.showProgress("正在添加人员...");
			}
			break;
		}

		case 2: {
			activity.showProgress("更新本地数据...");
			activity.app.circleList.requestCircleList(1, 0);
			break;
		}

		case 3: {
			activity.progressDialog.dismiss();
			ToastUtil.showShortToast(activity.context, "临时讨论组创建失败！");
			break;
		}

		case 4: {
			activity.showProgress("更新本地数据...");
			activity.app.circleMember.requestMembers(activity.circleId, 0);
			break;
		}

		case 5: {
			// Removing what 7 first stops the timeout toast from appearing after a success.
			activity.handler.removeMessages(7);
			activity.progressDialog.dismiss();
			ToastUtil.showShortToast(activity.context, "临时讨论组创建成功！");
			activity.gotoChat();
			break;
		}

		case 6: {
			activity.handler.removeMessages(7);
			activity.progressDialog.dismiss();
			ToastUtil.showShortToast(activity.context, "添加人员成功！");
			activity.finish();
			break;
		}

		case 7: {
			activity.progressDialog.dismiss();
			ToastUtil.showShortToast(activity.context, "添加人员超时！");
			break;
		}
		}
	}
}
