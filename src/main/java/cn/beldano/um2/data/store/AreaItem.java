package cn.beldano.um2.data.store;

/**
 * 地区Bean
 */
public final class AreaItem {
	
// 地区索引
	private int serialno;
// 地区名称
	private String sname;
// 上级索引
	private int fserialno;
// 地区类型
	private int leveltype;
	
	/**
	 * @return the serialno
	 */
	public final int getSerialno() {
		// Index of this area; other rows point at it through fserialno.
		return serialno;
	}
	/**
	 * @param mSerialno the serialno to set
	 */
	public final void setSerialno(final int mSerialno) {
		this.serialno = mSerialno;
	}
	/**
	 * @return the sname
	 */
	public final String getSname() {
		return sname;
	}
	/**
	 * @param mSname the sname to set
	 */
	public final void setSname(final String mSname) {
		// Stored as given. A null name stays null, because there is no default value.
		this.sname = mSname;
	}
	/**
	 * @return the fserialno
	 */
	public final int getFserialno() {
		return fserialno;
	}
	/**
	 * @param mFserialno the fserialno to set
	 */
	public final void setFserialno(final int mFserialno) {
		// Index of the parent area. AreaDao.queryNamesByFserialno lists the children of an area by
		// matching this value.
		this.fserialno = mFserialno;
	}
	/**
	 * @return the leveltype
	 */
	public final int getLeveltype() {
		return leveltype;
	}
	/**
	 * @param mLeveltype the leveltype to set
	 */
	public final void setLeveltype(final int mLeveltype) {
		this.leveltype = mLeveltype;
	}
	
	

}
