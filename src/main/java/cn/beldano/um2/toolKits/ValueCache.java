/*
 * Final class whose only state is a private raw HashMap.
 */
package cn.beldano.um2.toolKits;

import java.util.HashMap;

public final class ValueCache {
	
	private HashMap map = new HashMap();
}
