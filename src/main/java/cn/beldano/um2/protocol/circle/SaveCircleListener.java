/*
 * Gets each save-circle reply; circle id and property are zero on failure.
 */
package cn.beldano.um2.protocol.circle;

public abstract interface SaveCircleListener
{
  public abstract void onSaveCircleResult(int type, int result, int circleId, int property);
}
