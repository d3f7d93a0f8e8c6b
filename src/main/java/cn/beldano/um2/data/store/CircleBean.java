/*
 * Serializable holder for one group's data. CircleDao fills it from circletable rows, and callers
 * pass it back to saveCircles, loadCircleBasics and loadCircleDetails. Strings start empty and
 * numbers start at 0, so a bean built without setters still yields a non-null name and introduce.
 * CircleDao compares its integer codes and treats circleProperty 3 and bigType 1 specially.
 */
package cn.beldano.um2.data.store;

import java.io.Serializable;

/**
 * 通讯组和通讯组列表bean
 */
public final class CircleBean implements Serializable{
	
	private String circleName	  = "";    //通讯组名或通讯组标题
	private String introduce      = "";    //通讯组说明
	/**
	 * Key that CircleDao matches against the circleid column in its lookups, updates and deletes.
	 */
	private int circleId;       		   //群组ID
	private long createDate; 			//创建日期
	private long lastMsgDate; 			//最后通讯时间
	private int msgCount;				//消息个数
	private int unreadMsgCount;		//未读消息
	private int userType;					//0-普通类型（普通成员） 1-讨论组 2-临时组 3-通知组
	private int circleType; 				//群组类型：0-末端组 1-树形组 
	private int circleProperty; 		//群组属性：0 正常 1 非自建组 2 论坛组 3 联系人组
	private int version;  				//版本号
	private int createUmid;  			//创建号码
	private int userCount;				//成员个数
	/**
	 * CircleDao writes 0 here on insert, and listShownCircles returns only rows holding 1.
	 */
	private int showInAddressbook;       //是否用于显示 0不显示,1显示
	/**
	 * A value of 1 puts a group in listValidTempGroups and keeps it out of loadCircleBasics,
	 * loadCircleDetails and listNonTempCircles.
	 */
	private int bigType;
	/**
	 * listValidTempGroups compares this with the current enterprise's org id and drops groups that
	 * differ.
	 */
	private int orgId;
	
	public void setIntroduce(final String introduce) {
		this.introduce = introduce;
	}

	public void setLastMsgDate(final long lastmsgdate) {
		this.lastMsgDate = lastmsgdate;
	}

	public void setCreateDate(final long createdate) {
		this.createDate = createdate;
	}

	public void setCircleType(final int circleType) {
		this.circleType = circleType;
	}

	public void setCircleProperty(final int circleProperty) {
		this.circleProperty = circleProperty;
	}

	public long getLastMsgDate() {
		return lastMsgDate;
	}

	public void setCircleId(final int circleId) {
		this.circleId = circleId;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setUserType(final int userType) {
		this.userType = userType;
	}

	public void setVersion(final int version) {
		this.version = version;
	}

	public void setCreateUmid(final int createumid) {
		this.createUmid = createumid;
	}

	public void setCircleName(final String circleName) {
		this.circleName = circleName;
	}

	public void setUserCount(final int userCount) {
		this.userCount = userCount;
	}

	public int getUserType() {
		return userType;
	}

	public void setUnreadMsgCount(final int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	public String getCircleName() {
		return circleName;
	}

	public int getVersion() {
		return version;
	}

	public int getCircleType() {
		return circleType;
	}

	public int getCircleProperty() {
		return circleProperty;
	}

	public int getCircleId() {
		return circleId;
	}

	public void setShowInAddressbook(final int showInAddressbook) {
		this.showInAddressbook = showInAddressbook;
	}
	
	public int getUserCount() {
		return userCount;
	}

	/**
	 * @return the introduce
	 */
	public String getIntroduce() {
		return introduce;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	
	public int getShowInAddressbook() {
		return showInAddressbook;
	}

	public int getCreateUmid() {
		return createUmid;
	}

	public void setOrgId(final int orgId) {
		this.orgId = orgId;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setBigType(final int bigType) {
		this.bigType = bigType;
	}

	public int getBigType() {
		return bigType;
	}

	@Override
	public String toString(){
		// Concatenates every field, msgCount included; a null name or introduce prints as the text
		// null.
		return "CircleBean[circleid=" + circleId + ",circleName=" +  circleName + ",version="  + version + ",createumid=" + createUmid
	+ ",createdate=" + createDate + ",usercount="  + userCount + ",circletype=" + circleType +	",circleProperty=" + circleProperty 
		 + ",circleIntroduce=" + introduce + ",userType=" + userType + ",msgcount=" + msgCount + ",unreadmsgcount=" + unreadMsgCount
		 + ",lastmsgdate=" +  lastMsgDate + ",orgId=" + orgId + ",bigType=" + bigType + "]";
	}
}
