/*
 * Read-only pair of an int id and a name, both fixed by the constructor.
 */
package cn.beldano.um2.data.store;

/**
 *id与名称配对对象
 */
public final class IdNamePair {
	private int id;
	private String name;

	public IdNamePair(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public final int getId() {
		return this.id;
	}

	public final String getName() {
		return this.name;
	}
}
