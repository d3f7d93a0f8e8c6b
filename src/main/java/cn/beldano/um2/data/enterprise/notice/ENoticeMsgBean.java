/*
 * Holds one enterprise notice: its notice number, send time, sender, enterprise, content format,
 * text and three per-message flags. Fields go through plain accessors, and each boolean is offered
 * as both getX and isX returning the same field.
 */
package cn.beldano.um2.data.enterprise.notice;

/**
 * 企业公告信息
 */
public class ENoticeMsgBean {

	/**
	 * id is the local record number; textId numbers the notice itself and is the key that
	 * ENoticeStatusBean also carries.
	 */
	private int id; 					/* 记录编号 */
	private int textId; 				/* 公告编号 */
	/**
	 * Kept as a long exactly as the caller stores it; nothing here converts its unit.
	 */
	private long time; 					/* 发布时间 */
	private int umid; 					/* 发布人Umid */
	private int orgId; 					/* 企业ID */
	private int userType; 				/* 用户类型 */
	private int msgType; 				/* 内容格式 */
	private String content; 			/* 内容 */
	private String remark; 				/* 备注 */
	private boolean tipsMsg; 			/* 是否为系统消息 */
	/**
	 * unRead and unMark both start false on a new bean, so by their comments it counts as read and
	 * marked until a setter changes them.
	 */
	private boolean unRead; 			/* 是否未读过 */
	private boolean unMark; 			/* 接收者是否未标记 */

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}
	
	public int getMsgType() {
		return msgType;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public int getTextId() {
		return textId;
	}
	
	public long getTime() {
		return time;
	}
	
	public boolean getTipsMsg() {
		return tipsMsg;
	}
	
	public int getUmid() {
		return umid;
	}
	
	public boolean getUnMark() {
		return unMark;
	}
	
	public boolean getUnRead() {
		return unRead;
	}
	
	public int getUserType() {
		return userType;
	}

	public boolean isTipsMsg() {
		return tipsMsg;
	}
	
	public boolean isUnMark() {
		return unMark;
	}
	
	public boolean isUnRead() {
		return unRead;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTextId(int textId) {
		this.textId = textId;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTipsMsg(boolean tipsMsg) {
		this.tipsMsg = tipsMsg;
	}
	
	public void setUmid(int umid) {
		this.umid = umid;
	}

	public void setUnMark(boolean unMark) {
		this.unMark = unMark;
	}

	public void setUnRead(boolean unRead) {
		this.unRead = unRead;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
	
	/* 格式化显示 */
	@Override
	public String toString(){
		
		// Omits id; content is printed in full, however long.
		return "ENoticeMsgBean[textId="+textId
					+",time="+time+",umid="+umid+",orgId="+orgId+",userType="
					+userType+",msgType="+msgType+",content="+content
					+",remark="+remark+",tipsMsg="+tipsMsg+",unRead="+unRead
					+",unMark="+unMark+"]";
	}
}
