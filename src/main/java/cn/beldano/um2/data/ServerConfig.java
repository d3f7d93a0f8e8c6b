package cn.beldano.um2.data;

/**
 * The password and token are held as plain fields; getters and setters store the values without
 * any checks.
 */
public final class ServerConfig {

	private String name;
	private String address;
	private int port;
	private int timeout;
	private String username;
	private String password;
	private String token;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final String getToken() {
		return token;
	}

	public final void setPort(int port) {
		this.port = port;
	}

	public final int getTimeout() {
		return timeout;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public final int getPort() {
		return port;
	}

	public final String getUsername() {
		return username;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getPassword() {
		return password;
	}
}
