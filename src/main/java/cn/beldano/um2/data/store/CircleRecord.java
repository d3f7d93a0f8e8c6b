/*
 * Serializable holder for one circle's values, with getters and setters over private fields.
 * content and name start as empty strings rather than null, while the numeric fields start at
 * zero. getMessageId returns whatever setFlag stored, and no other getter exposes flag.
 */
package cn.beldano.um2.data.store;

import java.io.Serializable;

public final class CircleRecord implements Serializable{
	private String content = "";
	private long createTime;
	private int flag;
	private int memberCount;
	private String name = "";
	private int role;
	private int status;
	private int type;

	public final int getType() {
		return this.type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	public final void setMemberCount(int cnt) {
		this.memberCount = cnt;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getContent() {
		return this.content;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final long getCreateTime() {
		return this.createTime;
	}

	public final void setRole(int role) {
		this.role = role;
	}

	public final int getMemberCount() {
		return this.memberCount;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}

	public final int getStatus() {
		return this.status;
	}

	public final int getRole() {
		return this.role;
	}

	/**
	 * The value read here is the flag field set by setFlag.
	 */
	public final int getMessageId() {
		return this.flag;
	}
}
