/*
 * Host text and port of one candidate endpoint, plus the counters P2PAgentThread uses to score it.
 */
package cn.beldano.um2.nat;

/**
 *
 * 对等实体地址信息
 *
 */

final class PeerAddress {
	/**
	 * the host address.
	 */
	public String host;
	/**
	 * the host port number.
	 */
	public int port;
	public int age;
	/**
	 * Raised by one for each command-2 reply; at 3 the address becomes readyAddr.
	 */
	public int confidence;

	final P2PAgent owner;

	/**
	 * constructor
	 * @param addr the host address/domain
	 * @param p the host port number
	 */
	public PeerAddress(P2PAgent agent, String addr, int p) {
		owner = agent;
		host = "unset";
		port = 0;
		age = 0;
		confidence = 0;
		host = addr;
		port = p;
	}

	/**
	 * Get Peer address string.
	 * @return host address string.
	 */
	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(host)).append(":").append(Integer.toString(port)).toString();
	}
	
}
