/*
 * Serializable holder for one group member's profile, with a getter and setter for most fields.
 * String fields start as empty strings and flag starts as "0", so a bean with no setters called
 * still returns non-null text from getName, getPhone, getEmail, getRemark and getFlag. Numeric
 * fields start at 0.
 */
package cn.beldano.um2.data.store;

import java.io.Serializable;

public final class UserBean implements Serializable
{

	private int ownerId;
	private String name = "";	//成员昵称
	private int gender;   //成员性别
	/**
	 * Held as text, not an int, and defaults to "0" rather than an empty string.
	 */
	private String flag = "0";	//成员头标志
	private int role;	//创建者角色
	private long lastUpdateTime;  //最后更新时间
	
	private int score;		//用户得分
	private int rank; 		//会员级别
	private String phone = "";
	private String email = "";
	private String title = "";
	/**
	 * Separate from name: setting one leaves the other unchanged.
	 */
	private String remark = "";	//自定义成员名称
	private String note		   = "";
	private int status;  				//成员状态
	private int age;						//成员年龄

	private int count;
	/**
	 * Kept apart from the int gender field; setting either leaves the other as it was.
	 */
	private String userSex = "";
	/**
	 * Has its own getter and setter and is independent of ownerId.
	 */
	private int umid;
	
	public int getOwnerId()
	{
		return ownerId;
	}

	public void setOwnerId(int ownerId)
	{
		this.ownerId = ownerId;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRole() {
		return role;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getName() {
		return name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getFlag() {
		return flag;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getPhone() {
		return phone;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getEmail() {
		return email;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getGender() {
		return gender;
	}


	public void setTitle(String title) {
		this.title = title;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getAge() {
		return age;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public int getScore() {
		return score;
	}

	public String getRemark() {
		return remark;
	}

	public int getStatus() {
		return status;
	}

	public int getRank() {
		return rank;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public void setUmid(int umid) {
		this.umid = umid;
	}

	public int getUmid() {
		return umid;
	}

	public String getUserSex() {
		return userSex;
	}
}
