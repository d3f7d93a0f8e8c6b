/*
 * Receives each parsed department edit reply, with mode -1 when parsing fails.
 */
package cn.beldano.um2.callback;

public interface EditGroupListener {
	
	/**
	 * 通知企业组织结构修改返回结果
	 * @param mode 0.创建 1.修改 2.删除
	 * @param result 返回结果, 解析失败时 mode 为 -1
	 * @param id 部门id
	 * @param vesion 组织结构当前版本号
	 */
	public void onEditGroupResult(int mode, int result, int id, int vesion);

}
