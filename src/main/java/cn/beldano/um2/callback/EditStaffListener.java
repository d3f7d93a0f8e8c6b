/*
 * Receives the type, result, organization id and version from an edit-staff reply.
 */
package cn.beldano.um2.callback;

public abstract interface EditStaffListener
{
  public abstract void onEditStaffResult(int type, int result, int orgId, int version);
}
