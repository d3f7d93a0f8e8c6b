package cn.beldano.um2.protocol;

/**
 * Type=0x29 充值返回
 */
public interface RechargeListener
{
  /**
   * 收到充值返回
   */
  void onRecharge(int result);
  
}
