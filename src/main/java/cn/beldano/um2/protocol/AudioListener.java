/*
 * Callbacks from AudioCall for received packets, sent audio bytes and ten-second silence.
 */
package cn.beldano.um2.protocol;

/**
 * 语音通道2协议侦听器
 */
public interface AudioListener {
	void onMessage(int umid, int type, int length);
	void onSend(int length);
	void onTimeout();
}
