/*
 * Receives member id, circle id and repair type from each parsed circle member reply.
 */
package cn.beldano.um2.protocol.circle;

public abstract interface RepairCircleMemberListener
{
  public abstract void onRepairCircleMember(int memberID, int circleId, int repairType);
}
