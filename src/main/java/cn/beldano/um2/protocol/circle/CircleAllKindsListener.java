package cn.beldano.um2.protocol.circle;

import java.util.List;

/**
 * 获取圈子所有的联系人
 */
public interface CircleAllKindsListener {
	/**
	 * 返回人员列表
	 * @param uls
	 */
	public void onAllKinds(List uls);

}
