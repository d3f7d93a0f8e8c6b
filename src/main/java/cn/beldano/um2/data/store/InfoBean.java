/*
 * Serializable holder for one downloadable file entry: url, category, priority, code, description,
 * display position, total count, flag and download state (0 to 3 as noted below).
 */
package cn.beldano.um2.data.store;

import java.io.Serializable;

public final class InfoBean implements Serializable {

	private String url = "";					//路径
	private int sort;						//类别
	private int level;						//优先级
	private String code = "";				//代码
	private String info = "";					//简介
	private int index;						//当前显示序号
	private int count;					//文件总数
	private int flag;						//0-默认显示
	
	
	private int state = 0;  //0-默认状态 1-正在下载 2-下载错误 3-下载完成
	private String suffix = "";
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	
	/**
	 * 取简介中以":"分隔的第4段作为后缀
	 */
	public String getSuffix()
	{
		// String.split drops trailing empty pieces, so "a:b:c:d:e" gives "d" but "a:b:c:" has only
		// three pieces. With fewer than four pieces the previously stored suffix is returned,
		// which starts as an empty string.
		String[] infos = info.split(":");
		if(infos.length>=4){
			suffix = infos[3];
		}
		return suffix;
	}

	public int getFlag() {
		return flag;
	}
}
