/*
 * Sends type 31 commands for the current contact and passes the result byte of each type 31 reply
 * to the registered CommandListeners.
 */
package cn.beldano.um2.protocol;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.ByteCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CommandHandler implements ProtocolHandler{
	
	 public  HashMap listeners = new HashMap();
	
	public static void sendCommand(String commandstr,byte type){
		try {
			byte[] command = ByteCodec.encode(commandstr);
			// Seven fixed bytes (type, 4-byte index, command type, length) precede the command, so
			// a 3-byte command gives a 10-byte buffer.
			ByteBuffer buf = ByteBuffer.allocate(7 + command.length);
			buf.order(ByteOrder.LITTLE_ENDIAN);
			buf.put((byte) 31);
			buf.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
			buf.put(type);
			buf.put((byte)command.length);
			buf.put(command);
			buf.flip();
			
			// Flags 3 leave bit 0x4 clear, so on a new connection the client's login step runs
			// before the queue is flushed.
			ChatCore.getInstance().getConnection().send(buf.array(), buf.limit(), 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final boolean handle(byte[] data, int length) {
			if (data[0] == 31) {
				try {
					ByteBuffer recvBytes = ByteBuffer.wrap(data, 0, length);
					recvBytes.order(ByteOrder.LITTLE_ENDIAN);
					recvBytes.get();
					int umid = recvBytes.getInt();
					byte result = recvBytes.get();

					if (listeners.size() > 0) {
						Iterator itr = listeners.entrySet().iterator();
						while (itr.hasNext()) {
							Map.Entry mapEntry = (Map.Entry) itr.next();
							CommandListener listener = (CommandListener) mapEntry.getValue();
							listener.onResult(result);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unlike the other handlers, this returns false even for a matched type 31 reply,
				// after the listeners have run.
				return false;
			}
			return false;
		}
	
 @Override
 public final byte getType() {
	return (byte) 31;
}
	

}
