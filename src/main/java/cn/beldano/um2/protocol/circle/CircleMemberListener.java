/*
 * Callback for the circle-member reply; a nonzero result comes with a null list and version 0.
 */
package cn.beldano.um2.protocol.circle;

import java.util.List;

public interface CircleMemberListener {

	public void onMembersLoaded(int result,List listMembers,int circleId,int version);
	
}
