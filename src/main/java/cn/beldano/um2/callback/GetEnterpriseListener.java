/*
 * Receives a get-enterprise result code and one parsed enterprise record, or null.
 */
package cn.beldano.um2.callback;

import cn.beldano.um2.data.enterprise.EnterpriseSimpleBean;

public abstract interface GetEnterpriseListener
{
  public abstract void onEnterpriseResult(int result, EnterpriseSimpleBean bean);
}
