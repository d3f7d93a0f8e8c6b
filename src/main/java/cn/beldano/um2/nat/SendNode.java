/*
 * Holds one queued outgoing message for a SimpleTcpClient. The constructor copies the first len
 * bytes of the caller's array into a new array of that size, so later changes by the caller don't
 * alter it, and it also keeps the flags.
 */
package cn.beldano.um2.nat;

final class SendNode {
    final SimpleTcpClient owner;
    public byte[] data;
    public int flags;
	static final boolean $assertionsDisabled;

    public SendNode(SimpleTcpClient _owner, byte[] _data, int len, int _flags) {
        this.owner = _owner;
        this.data = new byte[len];
        if ($assertionsDisabled || this.data != null) {
            System.arraycopy(_data, 0, this.data, 0, len);
            this.flags = _flags;
            return;
        }
        throw new AssertionError();
    }

    static {
        boolean z=false;
      	if(!SimpleTcpClient.class.desiredAssertionStatus())
      		z=true;
      	$assertionsDisabled = z;

    }
}
