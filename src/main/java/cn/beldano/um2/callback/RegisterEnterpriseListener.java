/*
 * Receives mode, result, enterprise id and version from each parsed register or modify reply.
 */
package cn.beldano.um2.callback;

public interface RegisterEnterpriseListener {
	/**
	 * 注册/修改企业网结果
	 * @param mode 0.创建,1.修改
	 * @param result 返回结果
	 */
	public void onRegisterEnterpriseResult(int mode, int result, int oid, int version);
	
}
