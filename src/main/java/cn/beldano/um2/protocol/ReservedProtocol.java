/*
 * Claims type 29, but handle always returns false, leaving such packets unhandled.
 */
package cn.beldano.um2.protocol;

public final class ReservedProtocol implements ProtocolHandler {
	@Override
	public final byte getType() {
		return 29;
	}

	@Override
	public final boolean handle(byte[] buffer, int length) {
		return false;
	}
}
