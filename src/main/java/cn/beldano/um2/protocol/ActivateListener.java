package cn.beldano.um2.protocol;

/**激活的结果监听
 * 
 * */
public interface ActivateListener {

	/**激活的回馈
	 * @param result 激活的返回结果
	 * */
	public void onActivate(int result);
}
