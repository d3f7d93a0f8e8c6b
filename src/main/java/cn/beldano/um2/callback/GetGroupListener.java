/*
 * Receives a get-group result code, one parsed group or null, and its version.
 */
package cn.beldano.um2.callback;

import cn.beldano.um2.data.enterprise.GroupInfoBean;

public abstract interface GetGroupListener
{
  public abstract void onGroupResult(int result, GroupInfoBean group, int version);
}
