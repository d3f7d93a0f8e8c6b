/*
 * Callback for the circle-list reply; gets the result code, record count and parsed circles.
 */
package cn.beldano.um2.protocol.circle;

import java.util.List;

public interface CircleListListener {
	public void onCircleListLoaded(int result,int size,List circleBeans);
}
