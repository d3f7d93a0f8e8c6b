/*
 * Lifecycle of AgentManager and each Agent: ready, trying, unavailable.
 */
package cn.beldano.um2.nat;

public enum AgentState
{
  AgentisReady, AgentisTrying, AgentisUnavailable;
}
