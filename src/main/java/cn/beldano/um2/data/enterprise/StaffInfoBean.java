/*
 * Carries one staff member's directory entry (identity, contact numbers, group, post, ordering
 * index and version) as a plain mutable bean with one getter and setter per field. toString prints
 * a subset of these for logs.
 */
package cn.beldano.um2.data.enterprise;

/**
 * 员工信息
 */
public class StaffInfoBean {
	
	private int id;						/* ID */
	private int umid;					/* 用户Umid */
	private String name;				/* 人员名称 */	
	private String phone;				/* 手机号 */ 
	private String tel;					/* 座机 */ 
	/**
	 * Defaults to 1 rather than 0, so a bean built without setType reports type 1.
	 */
	private int type = 1;				/* 人员类型 */
	/**
	 * groupNo is a String while groupId below is an int; they are stored separately and nothing
	 * here keeps them in step.
	 */
	private String groupNo;				/* 企业分组ID */ 
	private int enterpriseId;			/* 企业ID */
	/**
	 * Staff number, free text and null until set.
	 */
	private String staffNo;
	private String pwd;					/* 通讯录密码   */ 
	private String job;					/* 岗位 */ 
	private int groupId;				/* 企业职能组ID */
	/**
	 * Stored as given, with no range check.
	 */
	private int staffIndex;				/* 序号 */
	private String remark;				/* 备注 */ 
	private int version;				/* 版本号 */

	public int getEnterpriseId() {
		return enterpriseId;
	}

	public int getGroupId() {
		return groupId;
	}

	public String getGroupNo() {
		return groupNo;
	}
	
	public int getId() {
		return id;
	}
	
	public String getJob() {
		return job;
	}
	
	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getPwd() {
		return pwd;
	}

	public String getRemark() {
		return remark;
	}
	
	public int getStaffIndex() {
		return staffIndex;
	}
	
	public String getStaffNo() {
		return staffNo;
	}
	
	public String getTel() {
		return tel;
	}
	
	public int getType() {
		return type;
	}
	
	public int getUmid() {
		return umid;
	}
	
	public int getVersion() {
		return version;
	}
	
	public void setEnterpriseId(int enterpriseId) {
		this.enterpriseId = enterpriseId;
	}
	
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	
	public void setGroupNo(String groupNo) {
		this.groupNo = groupNo;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setJob(String job) {
		this.job = job;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public void setStaffIndex(int staffIndex) {
		this.staffIndex = staffIndex;
	}
	public void setStaffNo(String staffNo) {
		this.staffNo = staffNo;
	}
	
	public void setTel(String tel) {
		this.tel = tel;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setUmid(int umid) {
		this.umid = umid;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	/* 格式化显示 */
	@Override
	public String toString(){
		
		// Leaves out id, groupId, staffIndex and version; a new bean prints umid=0, type=1 and
		// null for every unset String.
		return "StaffInfoBean[umid="+umid+",name="+name+",phone="+
		phone+",tel="+tel+",type="+type+",groupNo="+groupNo+",enterpriseId=" +
		enterpriseId+",staffNo="+staffNo+",pwd="+pwd+",job="+job+",remark="+remark+"]";
	}
}
