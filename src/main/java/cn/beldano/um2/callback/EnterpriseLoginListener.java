/*
 * Notified with the login type, a result of 0 or 1, and enterprise data that is null on failure.
 */
package cn.beldano.um2.callback;

import cn.beldano.um2.data.enterprise.EnterpriseInfoBean;

public interface EnterpriseLoginListener {
	/**
	 * 获取 企业网 设置 响应
	 * @param result 结果 0.成功 1.失败
	 */
	public void onEnterpriseLogin(int loginType, int result, EnterpriseInfoBean eib);
	
}
