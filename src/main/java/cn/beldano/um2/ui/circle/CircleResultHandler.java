/*
 * Applies search outcomes to Circle_Result by message.what: 1 reports a fetch failure, 2 shows the
 * results, and 3 shows the app's stored server error text. Every error path closes the screen.
 */
package cn.beldano.um2.ui.circle;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.beldano.um2.toolKits.StringUtils;

/**
 * Handler 处理器：显示查询结果或错误信息
 */
final class CircleResultHandler extends Handler {
	final Circle_Result result;

	CircleResultHandler(Circle_Result result) {
		super();
		this.result = result;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 1:
			Toast.makeText(result, "获取数据失败",
					Toast.LENGTH_SHORT).show();
			result.finish();
			break;

		case 2:
			// An empty result list counts as no data: the user is told and the screen closes.
			if (result.results.size() > 0) {
				// The adapter is handed the results list itself and then told to redraw.
				result.resultAdapter
						.items = result.results;
				result.resultAdapter
						.notifyDataSetChanged();
			} else {
				Toast.makeText(result, "没有查询到数据",
						Toast.LENGTH_SHORT).show();
				result.finish();
			}
			break;

		case 3:
			Toast.makeText(result, cn.beldano.um2.data.MyApp.serverErrorMessage,
					Toast.LENGTH_SHORT).show();
			result.finish();
			break;
		}
		super.handleMessage(message);
	}
}
