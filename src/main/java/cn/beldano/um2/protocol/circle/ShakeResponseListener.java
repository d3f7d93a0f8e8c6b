/*
 * Receives the circles parsed from each shake reply; the list may be empty.
 */
package cn.beldano.um2.protocol.circle;

import java.util.List;

public abstract interface ShakeResponseListener
{
  public abstract void onShakeResponse(List circles);
}
