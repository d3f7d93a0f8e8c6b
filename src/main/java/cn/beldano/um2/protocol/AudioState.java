package cn.beldano.um2.protocol;

/**
 * 语音状态
 */
public enum AudioState {
	/**
	 * 启动语音
	 */
	Audio_Start,
	/**
	 * 停止语音
	 */
	Audio_Stop,
	/**
	 * 呼叫中
	 */
	Audio_Connecting;
}
