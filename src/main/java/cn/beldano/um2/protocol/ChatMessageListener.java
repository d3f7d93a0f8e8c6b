/*
 * Callback that receives each decoded chat message with its sender, sub-type byte and text.
 */
package cn.beldano.um2.protocol;

public abstract interface ChatMessageListener {
	public abstract void onChatMessage(int from, byte type, String data);
}
