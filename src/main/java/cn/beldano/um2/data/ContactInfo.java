/*
 * Serializable value object for one personal card. PersonalInfoDao.queryByRole fills it field by
 * field through the setters, and PersonalInfoDao.insert reads it back through the getters.
 * Profession and version are ints that default to 0. The static industryNames table converts
 * between a profession code and its display name in both directions.
 */
package cn.beldano.um2.data;

import java.io.Serializable;

/**
 * One personal card: the columns of the personalInfor table. Text fields read as "" when unset.
 */
public final class ContactInfo implements Serializable {

	private String name;
	private String sex;
	private String job;
	private String company;
	private String address;
	private String mobile;
	private String phone;
	private String email;
	private String remark;
	private String personalSite;
	private String fax;
	private String age;
	private String nickname;
	private String location;
	/**
	 * A code that indexes industryNames. Values outside 0..13 are kept as stored, and
	 * getIndustryName maps them to entry 0.
	 */
	private int profession;
	/**
	 * Written to the version column by PersonalInfoDao.insert and restored by queryByRole. Nothing
	 * in this class compares or increments it.
	 */
	private int version;
	private String twoDimensionCode;
	private String accountName;

	// Profession names; the profession code is the index.
	public static final String[] industryNames = new String[] { "未设置", "计算机/互联网", "通信/电子", "金融/银行/保险",
			"贸易/销售", "制造业", "建筑/房地产", "教育/培训", "医疗/卫生", "政府/公共事业", "媒体/广告", "服务业", "学生", "其他" };

	/**
	 * Only the getters substitute "". The field itself keeps null, so a serialized copy still
	 * carries null where nothing was set.
	 */
	public final String getName() {
		return name == null ? "" : name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getSex() {
		return sex == null ? "" : sex;
	}

	public final void setSex(String sex) {
		this.sex = sex;
	}

	public final String getJob() {
		return job == null ? "" : job;
	}

	public final void setJob(String job) {
		this.job = job;
	}

	public final String getCompany() {
		return company == null ? "" : company;
	}

	public final void setCompany(String company) {
		this.company = company;
	}

	public final String getAddress() {
		return address == null ? "" : address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getMobile() {
		return mobile == null ? "" : mobile;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final String getPhone() {
		return phone == null ? "" : phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getEmail() {
		return email == null ? "" : email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getRemark() {
		return remark == null ? "" : remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getPersonalSite() {
		return personalSite == null ? "" : personalSite;
	}

	public final void setPersonalSite(String personalSite) {
		this.personalSite = personalSite;
	}

	public final String getFax() {
		return fax == null ? "" : fax;
	}

	public final void setFax(String fax) {
		this.fax = fax;
	}

	public final String getAge() {
		return age == null ? "" : age;
	}

	public final void setAge(String age) {
		this.age = age;
	}

	public final String getNickname() {
		return nickname == null ? "" : nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getLocation() {
		return location == null ? "" : location;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final int getProfession() {
		return profession;
	}

	public final void setProfession(int profession) {
		this.profession = profession;
	}

	public final int getVersion() {
		return version;
	}

	public final void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Bounds-checked lookup, so a bad stored code never throws. For example, code 3 gives entry 3,
	 * while -1 or 14 both fall back to entry 0.
	 */
	public static String getIndustryName(int code) {
		return code >= 0 && code < industryNames.length ? industryNames[code] : industryNames[0];
	}

	// The code of a profession name, 0 when unknown.
	public static int getIndustryId(String name) {
		// Linear scan with equals, so a null or unknown name returns 0, the same as entry 0
		// itself. getIndustryId(getIndustryName(c)) gives back c for every c from 0 to 13.
		for (int i = 0; i < industryNames.length; i++) {
			if (industryNames[i].equals(name)) {
				return i;
			}
		}
		return 0;
	}

	public final String getTwoDimensionCode() {
		return twoDimensionCode == null ? "" : twoDimensionCode;
	}

	public final void setAccountName(String accountName) {
		this.accountName = accountName;
	}
}
