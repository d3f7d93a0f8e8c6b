/*
 * Holds one enterprise's directory settings (name, server address, directory passwords, creator
 * details) together with the local login choices for that enterprise, as a plain mutable bean.
 * Each private field has a matching getter and setter, and the two booleans also have is-forms
 * that read the same field. toString joins most fields into one line for logs.
 */
package cn.beldano.um2.data.enterprise;

/**
 * 企业信息
 */
public class EnterpriseInfoBean {

	/**
	 * Local record number, kept apart from orgId, which identifies the enterprise itself.
	 */
	private int id;
	private int orgId;				/* 企业ID */
	private String name;			/* 企业名称 */
	private String shortname;		/* 企业简称 */
	private boolean DiyServer;		/* 用户指定服务器 */
	private String serverIp;		/* 企业服务器地址 */
	private String serverPort;		/* 企业服务器端口 */
	private String ControlPwd;		/* 通讯录管理员密码 */
	private String UserPwd;			/* 通讯录只读用户密码 */
	/**
	 * Creator details and remark are free text and stay null until set.
	 */
	private String createName;
	private String createPhone;
	private String createTel;
	private String remark;
	/**
	 * Stored as given; nothing here compares or raises it.
	 */
	private int version;
	
	/**
	 * These three fields describe the local login rather than the enterprise, and toString leaves
	 * them out.
	 */
	private int userType;			/* 登录用户类型 */
	private String pwd;				/* 登录用户密码    */
	private boolean autoLogin;		/*是否自动登录*/

	/* 获取自动登录状态 */
	public boolean getAutoLogin() {
		// Reads the same field as isAutoLogin, so both forms always agree.
		return autoLogin;
	}
	/* 获取管理员密码 */
	public String getControlPwd() {
		return ControlPwd;
	}
	/* 获取创建人 */
	public String getCreateName() {
		return createName;
	}
	/* 获取创建人电话 */
	public String getCreatePhone() {
		return createPhone;
	}
	/* 获取创建人座机电话 */
	public String getCreateTel() {
		return createTel;
	}
	/* 获取是否用户指定服务器 */
	public boolean getDiyServer() {
		// Reads the same field as isDiyServer, so both forms always agree.
		return DiyServer;
	}
	/* 获取记录编号  */
	public int getId() {
		return id;
	}
	/* 获取企业名称  */
	public String getName() {
		return name;
	}
	/* 获取企业ID  */
	public int getOrgId() {
		return orgId;
	}
	/* 获取登录用户密码  */
	public String getPwd() {
		return pwd;
	}
	/* 获取备注信息  */
	public String getRemark() {
		return remark;
	}
	/* 获取企业服务器IP  */
	public String getServerIp() {
		return serverIp;
	}
	/* 获取企业服务器端口  */
	public String getServerPort() {
		// The port is a String, not a number, and comes back as stored with no check.
		return serverPort;
	}
	/* 获取企业简称  */
	public String getShortname() {
		return shortname;
	}
	/* 获取用户密码  */
	public String getUserPwd() {
		return UserPwd;
	}		
	/* 获取用户类型  */
	public int getUserType() {
		return userType;
	}
	/* 获取版本号  */
	public int getVersion() {
		return version;
	}
	/* 获取自动登录标志 */
	public boolean isAutoLogin() {
		return autoLogin;
	}
	/* 判断是否为用户指定服务器  */
	public boolean isDiyServer() {
		return DiyServer;
	}
	/* 设置自动登录状态 */
	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
	/* 设置管理员密码  */
	public void setControlPwd(String controlPwd) {
		ControlPwd = controlPwd;
	}
	/* 设置创建人 */
	public void setCreateName(String createName) {
		this.createName = createName;
	}
	/* 设置创建人电话 */
	public void setCreatePhone(String createPhone) {
		this.createPhone = createPhone;
	}
	/* 设置创建人座机电话 */
	public void setCreateTel(String createTel) {
		this.createTel = createTel;
	}
	/* 设置是否用户指定服务器  */
	public void setDiyServer(boolean diyServer) {
		DiyServer = diyServer;
	}
	/* 设置记录编号  */
	public void setId(int id) {
		this.id = id;
	}
	/* 设置企业名称  */
	public void setName(String name) {
		this.name = name;
	}
	/* 设置企业ID  */
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	/* 设置登录用户密码  */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	/* 设置备注信息  */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/* 设置企业服务器IP  */
	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}
	/* 设置企业服务器端口  */
	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}
	/* 设置企业简称  */
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
	/* 设置用户密码  */
	public void setUserPwd(String userPwd) {
		UserPwd = userPwd;
	}
	/* 设置用户类型  */
	public void setUserType(int userType) {
		this.userType = userType;
	}
	/* 设置版本号  */
	public void setVersion(int version) {
		this.version = version;
	}
	/* 格式化显示  */
	@Override
	public String toString(){
		
		// Prints both directory passwords but not pwd, userType or autoLogin; unset Strings show
		// as null, so a fresh bean begins ">>ID:0,ORGID:0,NAME:null".
		return ">>ID:"+id+",ORGID:"+orgId+",NAME:"+name+",SHORTNAME:"
					+shortname+",ISDIY:"+DiyServer+",SERVERIP:"+serverIp
					+",SERVERPORT:"+serverPort+",CONTROLPWD:"+ControlPwd
					+",USERPWD:"+UserPwd+",CreateName:"+createName
					+",CreatePhone:"+createPhone+",CreateTel:"+createTel
					+",REMARK:"+remark+",VERSION:"+version;
	}
	
}
