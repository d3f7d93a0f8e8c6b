package cn.beldano.um2.data.store;

/**
 * One circle of a shake (84) answer.
 */
public final class CircleInfoItem {
	private int id;
	private String name;
	private int type;
	private int memberCount;

	public CircleInfoItem(int id, String name, int type, int memberCount) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.memberCount = memberCount;
	}
}
