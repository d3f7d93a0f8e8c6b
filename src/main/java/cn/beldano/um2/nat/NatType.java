/*
 * Outcomes of checkNatType; UNKOWN is only its starting value and is never returned.
 */
package cn.beldano.um2.nat;

public enum NatType
{
  UNKOWN, UDP_Unsupported, NAT_Symmitric,
  NAT_FullCone, NAT_Restricted, NAT_Restricted_Port;
}
