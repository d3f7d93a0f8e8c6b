/*
 * Host name and port of a server that NatChecker probes; toString gives the "host:port" form used
 * in its logs.
 */
package cn.beldano.um2.nat;

public final class ServerAddress {
	public String host;
	public int port;
	final NatChecker owner;
	public ServerAddress(NatChecker checker,String hostname, int port)
	{
		this.owner = checker;
		this.host = hostname;
		this.port = port;
	}
	
	@Override
	public final String toString(){
		return new StringBuilder(String.valueOf(this.host))
        	.append(":")
        	.append(Integer.toString(this.port))
        	.toString();
    }
	
}
