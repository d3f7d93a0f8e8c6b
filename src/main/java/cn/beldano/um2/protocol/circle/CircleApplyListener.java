/*
 * Callback for parsed circle-application replies; what each argument holds depends on the
 * operation passed as type.
 */
package cn.beldano.um2.protocol.circle;

import cn.beldano.um2.data.store.UserBean;

public interface CircleApplyListener {
	/**
	 * 圈内申请状态的返回
	 * @param Umid
	 * @param pathid
	 * @param users
	 * @param type 具体的类型值就是动作的值了
	 * @param result 结果
	 * @param htid
	 * @param address
	 * @param type1
	 * @param result1
	 */
	public void onCircleApply(int Umid,int pathid,UserBean users,int type,int result,String htid,String address,int type1,int result1);
}
