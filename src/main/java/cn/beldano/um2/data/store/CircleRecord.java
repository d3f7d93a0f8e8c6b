package cn.beldano.um2.data.store;

import java.io.Serializable;

/**
 * Serializable holder for one circle's attributes; content and name default to "" rather than
 * null.
 */
public final class CircleRecord implements Serializable{
	private String content = "";
	private long createTime;
	private int flag;
	private int memberCount;
	private String name = "";
	private int role;
	private int status;
	private int type;
	private long msgDate;
	private int umid;
	private int messageState;
	private int messageTag;
	private int circleId;
	private int messageId;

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

	public final long getMsgDate() {
		return this.msgDate;
	}

	public final void setMsgDate(long msgDate) {
		this.msgDate = msgDate;
	}

	public final int getUmid() {
		return this.umid;
	}

	public final void setUmid(int umid) {
		this.umid = umid;
	}

	public final int getMessageState() {
		return this.messageState;
	}

	public final void setMessageState(int messageState) {
		this.messageState = messageState;
	}

	public final int getMessageTag() {
		return this.messageTag;
	}

	public final void setMessageTag(int messageTag) {
		this.messageTag = messageTag;
	}

	public final int getCircleId() {
		return this.circleId;
	}

	public final void setCircleId(int circleId) {
		this.circleId = circleId;
	}

	public final int getMessageId() {
		return this.messageId;
	}

	public final void setMessageId(int messageId) {
		this.messageId = messageId;
	}
}
