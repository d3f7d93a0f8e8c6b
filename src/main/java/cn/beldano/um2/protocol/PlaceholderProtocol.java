/*
 * Claims a packet type byte, but handle never accepts a message and always returns false.
 */
package cn.beldano.um2.protocol;

public final class PlaceholderProtocol implements ProtocolHandler{

	
	@Override
	public byte getType() {
		return  0x33;
	}

	@Override
	public boolean handle(byte[] message, int len) {
		return false;
	}
}
