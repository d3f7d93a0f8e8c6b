/*
 * Records one recipient's receipt of an enterprise notice, tied to the notice by textId and to the
 * recipient by toUmid and toPhone, with the result code in status. It is a plain mutable bean, and
 * toString prints every field except id.
 */
package cn.beldano.um2.data.enterprise.notice;

/**
 * 企业公告接收状态信息
 */
public class ENoticeStatusBean {

	private int id; 						/* 记录编号 */
	private int textId; 					/* 公告编号 */
	/**
	 * Receipt time as a long, separate from the send time held in ENoticeMsgBean.
	 */
	private long time; 						/* 接收时间 */
	private int orgId; 						/* 企业ID */
	private int toUmid; 					/* 接收人Umid */
	private int status; 					/* 接收结果 */
	private String remark; 					/* 备注 */
	private String toPhone; 				/* 接收人手机号 */

	public int getId() {
		return id;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public int getStatus() {
		return status;
	}

	public int getTextId() {
		return textId;
	}

	public long getTime() {
		return time;
	}

	public String getToPhone() {
		return toPhone;
	}

	public int getToUmid() {
		return toUmid;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setTextId(int textId) {
		this.textId = textId;
	}
	
	public void setTime(long time) {
		this.time = time;
	}
	
	public void setToPhone(String toPhone) {
		this.toPhone = toPhone;
	}
	
	public void setToUmid(int toUmid) {
		this.toUmid = toUmid;
	}
	
	/* 格式化显示 */
	@Override
	public String toString(){
		return "ENoticeStatusBean[textId="+textId+",time="+time+",orgId="
				+orgId+",toUmid="+toUmid+",status="+status+",remark="
				+remark+",toPhone="+toPhone+"]";
	}
}
