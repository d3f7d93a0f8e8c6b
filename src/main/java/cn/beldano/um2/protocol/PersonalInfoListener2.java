package cn.beldano.um2.protocol;

/**
 * Reply to a profile save request.
 */
public interface PersonalInfoListener2 {

	/**
	 * @param protype 0为基本信息，1为头像
	 * @param result 返回结果
	 * @param remainTimes 仅当 result 为 0 时由服务器返回，否则为 0
	 * */
	public void onPersonalInfo(int protype,int result,int remainTimes);
}
