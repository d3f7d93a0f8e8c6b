package cn.beldano.um2.protocol;

import java.util.ArrayList;
import java.util.Date;

/**
 * MessageListener can handle message.
 *
 */
public interface MessageListener3 {
    /**
     * Invoked when message come.
     * @param umidFrom
     *            pass umidFrom
     * @param body
     *            pass message
     */
    void onMessage(int umidFrom, int umidTo,String body,byte type,Date date,ArrayList extras);
}
