/*
 * Mutable state shared by P2PAgent, its thread and the UDP receive thread: status, peer id,
 * candidate addresses and the chosen one; getScore and tryAttempt reset it.
 */
package cn.beldano.um2.nat;

import java.util.ArrayList;
import java.util.Iterator;

final class P2PState {
  public AgentState status;
  public int remoteUmid;
  public ArrayList candidates;
  public PeerAddress readyAddr;
  public int idleCount;
  final P2PAgent owner;

  P2PState(P2PAgent p)
  {
    owner = p;
    this.status = AgentState.AgentisUnavailable;
    this.remoteUmid = 0;
    this.candidates = new ArrayList();

    this.readyAddr = new PeerAddress(owner, "unset", 0);
    this.idleCount = 0;
  }

  /**
   * Matches by host text and port only, so callers can skip an endpoint already listed whatever
   * its confidence.
   */
  public final boolean containsAddress(PeerAddress addr)
  {
    Iterator localIterator = this.candidates.iterator();
    while (localIterator.hasNext()) {
      PeerAddress p = (PeerAddress)localIterator.next();
      boolean b = (addr.host.equals(p.host)) && (addr.port == p.port);
      if (b)
      {
    	  return true;
      }
    }
    return false;
  }
}
