/*
 * Receives the NatType from checkNatType, on whichever thread ran the check.
 */
package cn.beldano.um2.nat;

public abstract interface NatListener
{
  public abstract void onNatType(NatType paramNatType);
}
