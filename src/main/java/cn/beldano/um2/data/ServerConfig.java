/*
 * Holds plain fields for a server connection (name, address, port, timeout, username, password,
 * token). It also holds the extra fields that the stranger card uses (umid, gender, url, orgName,
 * job). Fields are set and read one by one with no checks, and numeric fields default to 0.
 */
package cn.beldano.um2.data;

public final class ServerConfig {

	private String name;
	private String address;
	/**
	 * No range check; 0 stays until setPort is called.
	 */
	private int port;
	private int timeout;
	private String username;
	/**
	 * Kept as a plain String field and returned as is by getPassword.
	 */
	private String password;
	private String token;
	// The stranger card (packet 100) uses the same bean: name, address, gender, url, org, job.
	private int umid;
	/**
	 * Plain int with no mapping to values here; it defaults to 0 when never set.
	 */
	private int gender;
	private String url;
	private String orgName;
	private String job;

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

	public final int getUmid() {
		return umid;
	}

	public final void setUmid(int umid) {
		this.umid = umid;
	}

	public final int getGender() {
		return gender;
	}

	public final void setGender(int gender) {
		this.gender = gender;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getOrgName() {
		return orgName;
	}

	public final void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public final String getJob() {
		return job;
	}

	public final void setJob(String job) {
		this.job = job;
	}
}
