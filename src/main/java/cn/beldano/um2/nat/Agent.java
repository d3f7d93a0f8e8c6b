/*
 * Contract for one connection path managed by AgentManager: it consumes packets, reports state and
 * priority, attempts a connection, sends data and exposes its address.
 */
package cn.beldano.um2.nat;

import java.net.DatagramPacket;

public abstract interface Agent
{
  public abstract int handlePacket(byte[] paramArrayOfByte, int paramInt, DatagramPacket paramDatagramPacket);

  public abstract int getScore();

  public abstract AgentState getState();

  public abstract int tryAttempt(AgentManager paramAgentManager, int paramInt);

  public abstract void sendData(byte[] paramArrayOfByte, int paramInt);

  public abstract int getPriority();

  public abstract String getAddress();
}
