/*
 * Callback for each parsed recommended-app reply, with a null attachment when none came.
 */
package cn.beldano.um2.protocol;

import cn.beldano.um2.data.Attachment;

public interface RecommendAppListener {
	
	/**
	 * 推荐应用的返回
	 * @param result 结果
	 * @param att 推荐的应用，没有时为null
	 */
	public void onRecommendAppResult(int result,Attachment att);
}
