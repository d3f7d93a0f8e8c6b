package cn.beldano.um2.protocol;

/**
 * 消息协议侦听器
 */
public interface MessageListener2
{
  /**
   * 收到发送方发来的消息
   * @param fum - 发送方
   * @param message - 消息正文
   */
  void onMessage(int fum, String message); 
  
}
