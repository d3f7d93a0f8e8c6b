/*
 * Handles the LBS popup menu: the first three entries set the sex filter to their own position and
 * redraw the list, and the fourth, when GPS is enabled, sends a request over the chat connection
 * and tells the user that their location is now hidden.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.protocol.circle.ShakeProtocol;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class LbsMenuItemClickListener implements AdapterView.OnItemClickListener {
    final Circle_LBS owner;

    LbsMenuItemClickListener(Circle_LBS circle_LBS) {
        this.owner = circle_LBS;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int pos, long id) {
        this.owner.popupMenu.dismiss();
        if (pos < 3) {
            this.owner.sexFilter = pos;
            this.owner.refreshList();
        } else if (pos == 3 && ToastUtil.isGpsEnabled(this.owner.context)) {
            ShakeProtocol shakeProtocol = this.owner.app.shake;
            // The current contact's index is the umid that is written into the packet.
            int umid = ContactRegistry.getInstance().getCurrentContact().getIndex();
            try {
                // Request packet: command byte, umid, flag byte
                ByteBuffer buffer = ByteBuffer.allocate(6);
                // Little-endian order affects only the 4-byte umid; the two single bytes are the
                // same in either order.
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.put((byte) 84);
                buffer.putInt(umid);
                buffer.put((byte) 2);
                // The buffer is filled exactly (1 + 4 + 1 = 6 bytes), so after flip the limit is 6
                // and the whole backing array is sent.
                buffer.flip();
                ChatCore.getInstance().getConnection().send(buffer.array(), buffer.limit(), 2);
                Logger.info("Protocol_Shake clear location info");
                ToastUtil.showShortToast(this.owner.context, "位置信息已隐藏");
            } catch (Exception e) {
                Logger.error("Protocol_Shake clear location  have a err!");
                e.printStackTrace();
            }
        }
    }
}
