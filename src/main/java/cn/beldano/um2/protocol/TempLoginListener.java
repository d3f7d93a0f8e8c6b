package cn.beldano.um2.protocol;

/**注册之前向服务器请求临时号码的反馈
 * 
 * */
public interface TempLoginListener {

	/**
	 * @param statu 0表示获取临时号码成功
	 * @param number 临时号码,失败返回空字符串
	 * */
	public void onTempLogin(int statu,String number,int umid);
}
