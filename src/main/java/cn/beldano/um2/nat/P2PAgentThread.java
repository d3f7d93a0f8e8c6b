/*
 * Drives one P2P attempt, waking once a second until the agent status becomes unavailable. While
 * ready it only sends a heartbeat (command 4) to readyAddr. While trying it asks the server for
 * the peer's address, probes every candidate with command 1 and its list index, and sends its own
 * local address as command 3 over the default route. It then promotes any candidate with
 * confidence 3 or more, and after 15 trying passes it gives up by calling getScore.
 */
package cn.beldano.um2.nat;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.protocol.QueryOtherIpProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class P2PAgentThread extends Thread {
  final P2PAgent agent;

  P2PAgentThread(P2PAgent agent)
  {
    this.agent = agent; }

  @Override
  public final void run() { super.run();
    try {
      // The loop ends once getScore or the idle limit sets the status to unavailable; any
      // exception also ends it through the outer catch.
      while (this.agent.state.status != AgentState.AgentisUnavailable)
      {
        if (this.agent.state.status == AgentState.AgentisReady)
        {
          PeerAddress addr = this.agent.state.readyAddr;

          Log.v("p2p", "P2P HeartBeat to:" + this.agent.state.remoteUmid + " myUmid:" + ContactRegistry.getInstance().getCurrentContact().getIndex());
          this.agent.sendMessage((byte)4, 0, addr);
        }
        else if (this.agent.state.status == AgentState.AgentisTrying)
        {
          // ask the server for the peer's address
          if( (QueryOtherIpProtocol)ChatCore.getInstance().getHandler((byte) 6) != null){
        	    int umid=this.agent.state.remoteUmid;
        	    // The query is five bytes, the handler byte 6 followed by the peer id, sent over
        	    // the heartbeat channel; answers come back through P2PAgent.onOtherIp.
        	    ByteBuffer para = ByteBuffer.allocate(5);
                para.order(ByteOrder.LITTLE_ENDIAN);
                para.put((byte) 6);
                para.putInt(umid);          
                ChatCore.getInstance().getHeartbeat().send(para.array());
          }
          
          for (int i = 0; i < this.agent.state.candidates.size(); i++)
          {
            PeerAddress addr = (PeerAddress)this.agent.state.candidates.get(i);
            Log.i("p2p", "SendHi:[" + i + "]addr:" + addr.toString());
            Log.v("p2p", "P2P Hi to:" + this.agent.state.remoteUmid + " myUmid:" + ContactRegistry.getInstance().getCurrentContact().getIndex());
            // Confirmed candidates age by one per pass; at 100 their confidence drops back to 1,
            // so they need fresh replies to count as ready again.
            if (addr.confidence > 0) {
              addr.age += 1;
              if (addr.age >= 100) {
                addr.confidence = 1;
                addr.age = 1;
              }
            }
            // The index i is what the peer echoes in its command-2 reply, so the candidate order
            // must stay the same between probe and reply.
            this.agent.sendMessage((byte)1, i, addr);
          }
          Log.i("p2p", "local addr:" + this.agent.localAddr.toString());
          PeerAddress addr = this.agent.localAddr;
          Log.v("p2p", "P2P Address to:" + this.agent.state.remoteUmid + " myUmid:" + ContactRegistry.getInstance().getCurrentContact().getIndex());
          Log.i("p2p", "local:" + addr.toString());
          ByteBuffer send = ByteBuffer.allocate(128);
          send.order(ByteOrder.LITTLE_ENDIAN);
          send.put((byte)-55);
          send.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
          send.putInt(this.agent.state.remoteUmid);
          send.put((byte)3);
          send.order(ByteOrder.BIG_ENDIAN);
          String ipText = addr.host;
          long[] ip = new long[4];

          int position1 = ipText.indexOf(".");
          int position2 = ipText.indexOf(".", position1 + 1);
          int position3 = ipText.indexOf(".", position2 + 1);

          ip[0] = Long.parseLong(ipText.substring(0, position1));
          ip[1] = Long.parseLong(ipText.substring(position1 + 1, position2));
          ip[2] = Long.parseLong(ipText.substring(position2 + 1, position3));
          ip[3] = Long.parseLong(ipText.substring(position3 + 1));
          long llip = (ip[0] << 24) + (ip[1] << 16) + (ip[2] << 8) + ip[3];
          send.putInt((int)llip);
          send.putShort((short)addr.port);
          send.order(ByteOrder.LITTLE_ENDIAN);
          send.flip();
          // sendData goes to the default remote address while the agent is not ready.
          agent.sendData(send.array(), send.limit());
          for (int i = 0; i < this.agent.state.candidates.size(); i++) {
            addr = (PeerAddress)this.agent.state.candidates.get(i);
            // The loop does not stop at the first match: every candidate at confidence 3 or more
            // triggers onAgentReady, and the last of them stays as readyAddr.
            if (addr.confidence >= 3) {
              this.agent.state.readyAddr = addr;
              this.agent.state.status = AgentState.AgentisReady;

              this.agent.session.onAgentReady(this.agent);
            }
          }
          // Counts passes in the trying state and is reset only by tryAttempt and getScore; at 15,
          // about fifteen seconds, the attempt is reset and the loop ends.
          this.agent.state.idleCount += 1;
          if (this.agent.state.idleCount >= 15)
          {
            this.agent.getScore();
          }
        }
        Log.i("p2p", "p2p agent is running..");
        Thread.sleep(1000L);
      }
      Log.w("p2p", "p2p agent is stoped.");
    }
    catch (Exception e) {
      e.printStackTrace();
      Log.e("p2p", "there is error in P2P Thread." + e.toString());
    }
  }
}
