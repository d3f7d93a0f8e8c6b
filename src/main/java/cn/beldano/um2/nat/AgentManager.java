/*
 * Per-connection coordinator that chooses which registered Agent carries UDP traffic. getInstance
 * stores one manager on the UdpConnection, and the manager places itself in front of the
 * connection's existing listener, passing errors, data and ready events on. startAttempt moves
 * from unavailable to trying and calls tryAttempt on every agent. The first agent to report ready
 * becomes current, replaced only by one with higher priority, and reset returns to unavailable.
 * sendData uses the current agent once it is ready and otherwise the connection itself.
 */
package cn.beldano.um2.nat;

import android.util.Log;

import cn.beldano.um2.data.MyApp;

import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.Iterator;

public final class AgentManager
  implements UdpListener
{
  protected ArrayList agents = new ArrayList();
  protected UdpListener next;
  protected AgentState state = AgentState.AgentisUnavailable;
  public UdpConnection host;
  public Agent current = null;

  public int timeout;

  /**
   * Only getInstance calls this, and it checks session first, so each connection is wrapped once.
   */
  private AgentManager(UdpConnection paramUdpConnection)
  {
    this.host = paramUdpConnection;
    this.next = paramUdpConnection.listener;
    paramUdpConnection.listener = this;
  }

  public static synchronized AgentManager getInstance(UdpConnection paramUdpConnection) {
	    if (paramUdpConnection.session == null) {
	      paramUdpConnection.session = new AgentManager(paramUdpConnection);
	    }
	    return paramUdpConnection.session;
  }
  /**
   * Offers the packet to agents in registration order; the first one returning 1 consumes it and
   * ends the loop, otherwise 0 is returned.
   */
  public final int handlePacket(byte[] paramArrayOfByte, int paramInt, DatagramPacket paramDatagramPacket)
  {
    Iterator localIterator = this.agents.iterator(); while (true) {
	  if (!localIterator.hasNext()) break;
	  if (((Agent)localIterator.next()).handlePacket (paramArrayOfByte, paramInt, paramDatagramPacket)!=1) 
		  continue; 
	  return 1;
	  }

	  return 0;
  }

  public final void reset()
  {    
	if (this.state == AgentState.AgentisUnavailable) {
      return;
    } else {
      Iterator localIterator = this.agents.iterator();
	  while (localIterator.hasNext()){
	 	((Agent)localIterator.next()).getScore();
	  }

	  this.timeout = 0;
	  this.current = null;
      this.state = AgentState.AgentisUnavailable;
    }
  }

  @Override
  public final void onError(int paramInt)
  {
    if (this.next != null) {
      this.next.onError(paramInt);
    }
  }
  
  /**
   * Ties keep the earlier agent, since replacement needs a strictly higher priority;
   * audioCall.address then follows whichever agent is current.
   */
  public final synchronized void onAgentReady(Agent paramAgent)
  {
	if (this.current == null) {
	      this.current = paramAgent;
	} else if (this.current.getPriority() < paramAgent.getPriority()) {
	      this.current = paramAgent;
	} 
	this.state = AgentState.AgentisReady;  
    int j = this.current.getPriority()+1;
	for (int i=j;i<agents.size();i++){
 	  ((Agent)agents.get(i)).getScore();
    }
    MyApp.instance.audioCall.address = this.current.getAddress();
  } 

  @Override
  public final void onData2(byte[] paramArrayOfByte, int paramInt)
  {
    if (this.next != null)
      this.next.onData2(paramArrayOfByte, paramInt);
  }

  @Override
  public final void onReady()
  {
    if (this.next != null)
      this.next.onReady();
  }

  public final AgentState getState()
  {
    return this.state;
  }
  
  public final void startAttempt(int paramInt)
  {
    if (this.state != AgentState.AgentisUnavailable){
    	return ;
    }
    else {
      // The index passed to tryAttempt is the agent's position in registration order.
      this.timeout = paramInt;
      this.current = null;
      this.state = AgentState.AgentisTrying;
      int i = 0;
      Iterator localIterator = this.agents.iterator();
      for (;localIterator.hasNext();) {
    	  ((Agent)localIterator.next()).tryAttempt(this, i);
    	  i++;
      }

    }
  }

  public final synchronized void registerAgent(Agent paramAgent)
  {
    // contains uses equals, so an agent already present is not added twice.
    if (this.agents.contains(paramAgent)) {
      return;
    }
    this.agents.add(paramAgent);
  }

  public final void sendData(byte[] paramArrayOfByte, int paramInt)
  {
    // Until an agent is current and reports ready, data goes through the connection's own
    // sendLength.
    if ((this.current == null) || (this.current.getState() != AgentState.AgentisReady)){ 
    	Log.i("am","am is not ready. just send to default address");
    	this.host.sendLength(paramArrayOfByte, paramInt);
    	return;
    }
    else this.current.sendData(paramArrayOfByte, paramInt);
  }
  
}
