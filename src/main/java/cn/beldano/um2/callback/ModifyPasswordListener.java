/*
 * Receives the edit type, result code and user id from a password-change reply.
 */
package cn.beldano.um2.callback;

public abstract interface ModifyPasswordListener
{
  public abstract void onPasswordResult(int editType, int result, String userId);
}
