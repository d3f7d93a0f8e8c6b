/*
 * Handlers claim only packets whose first byte equals getType.
 */
package cn.beldano.um2.protocol;

public interface ProtocolHandler {

	public byte getType();
	
	public boolean handle(byte[] data, int len);
}
