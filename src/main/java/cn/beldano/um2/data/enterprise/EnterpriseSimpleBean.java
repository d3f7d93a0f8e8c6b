/*
 * Serializable bean with plain accessors for an enterprise's id, orgId, version, short name and
 * remark. The ints default to 0 and the strings to null, and no getter substitutes a value or
 * validates anything.
 */
package cn.beldano.um2.data.enterprise;

import java.io.Serializable;

/**
 * 企业简要信息: an enterprise the user belongs to, as listed by the server (8).
 */
public class EnterpriseSimpleBean implements Serializable {

	private int id;
	private int orgId;
	private int version;
	private String shortName;
	private String remark;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
