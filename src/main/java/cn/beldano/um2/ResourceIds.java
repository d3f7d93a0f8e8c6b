/*
 * Holds two fixed int arrays of resource ids, one for attributes and one for styles.
 */
package cn.beldano.um2;

/**
 * 资源属性 ID 数组
 */
public final class ResourceIds {

	public static final int[] attrIds =
        new int[] { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003 };

	public static final int[] styleIds =
        new int[] { 0x7f010004, 0x7f010005, 0x7f010006 };
}
