/*
 * Receives the umid, reply type byte and sequence from type-16 packets.
 */
package cn.beldano.um2.protocol;

public interface ServerReplyListener {
	public void onServerReply(int umid,byte type,int sequence);

}
