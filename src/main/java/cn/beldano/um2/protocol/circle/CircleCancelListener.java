/*
 * Callback for parsed cancel-circle replies; argument meaning depends on the type flag.
 */
package cn.beldano.um2.protocol.circle;

public interface CircleCancelListener {

	/**
	 * 取消圈子的返回
	 * @param type 返回的类型
	 * @param result 结果
	 * @param circleid 圈子ID
	 * @param wordid
	 * @param address
	 */
	public void onCircleCancel(int type,int result,int circleid,int wordid,String address);
}
