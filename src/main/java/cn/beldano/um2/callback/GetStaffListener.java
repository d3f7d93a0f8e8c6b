/*
 * Receives a get-staff result, orgId, version and one staff record or null.
 */
package cn.beldano.um2.callback;

import cn.beldano.um2.data.enterprise.StaffInfoBean;

public abstract interface GetStaffListener
{
  public abstract void onStaffResult(int result, int orgId, int version, StaffInfoBean staff);
}
