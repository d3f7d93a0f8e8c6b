/*
 * Serializable bean for one department, with plain accessors and no logic. Departments link into a
 * tree through the string fields no and parentNode, not through the int id. Finding a department's
 * parent therefore means comparing strings with equals. enterpriseId, sequenceIndex and version
 * are ints that default to 0 until set.
 */
package cn.beldano.um2.data.enterprise;

import java.io.Serializable;

/**
 * 部门信息: one department of an enterprise; no is its number, parentNode the number of the department above it.
 */
public class GroupInfoBean implements Serializable {

	private int id;
	/**
	 * A string, so a parent match needs equals on no; comparing with == would miss equal text held
	 * in different objects.
	 */
	private String parentNode;
	private String no;
	private String name;
	private String remark;
	private int enterpriseId;
	private int sequenceIndex;
	private int version;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getParentNode() {
		return parentNode;
	}

	public void setParentNode(String parentNode) {
		this.parentNode = parentNode;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(int enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

	public int getSequenceIndex() {
		return sequenceIndex;
	}

	public void setSequenceIndex(int sequenceIndex) {
		this.sequenceIndex = sequenceIndex;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
