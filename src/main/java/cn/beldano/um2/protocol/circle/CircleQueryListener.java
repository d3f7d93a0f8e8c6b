/*
 * Callback interface through which an implementer receives a query's result code, query type and
 * raw list.
 */
package cn.beldano.um2.protocol.circle;

import java.util.List;

public interface CircleQueryListener {

	public void onQueryResult(int result,int quyType,List infos);
}
