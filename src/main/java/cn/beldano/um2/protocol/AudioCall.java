/*
 * Runs one voice call at a time over type-5 packets: it rings a peer, answers or refuses incoming
 * rings, encodes captured audio into packets and decodes received ones for playback. startCall or
 * an incoming type-1 ring moves state from Audio_Stop to Audio_Connecting. An agree (type 2), or
 * the first audio packet, calls startAudio, which switches to Audio_Start so onFrame begins
 * sending; stopAudio returns to Audio_Stop. state, answered, remoteId and sessionId are shared
 * with ResendTask and StopTask, which read them from their own threads and call sendControl.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.R;
import cn.beldano.um2.broadcast.CallStateBroadcast;
import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.nat.AgentManager;
import cn.beldano.um2.nat.P2PAgent;
import cn.beldano.um2.toolKits.AudioCodec;
import cn.beldano.um2.toolKits.AudioFrameListener;
import cn.beldano.um2.toolKits.AudioPlayer;
import cn.beldano.um2.toolKits.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 音频通道2 Type=0x05 pkt
 * 
 */
public final class AudioCall implements ProtocolHandler, AudioFrameListener {

	/**
	 * Only the values are used, each cast to AudioListener when notified; the keys just identify
	 * registrations.
	 */
	public HashMap listeners = new HashMap();

	/**
	 * Written under stateLock in most places, but read without it by onFrame, agree, handle and
	 * ResendTask.
	 */
	AudioState state = AudioState.Audio_Stop;
	private final Object stateLock = new Object();
	// 对方id
	int remoteId = 0;
	/**
	 * Zero means no session: sendControl then omits the field, and the receiving side treats a
	 * missing field as matching any session.
	 */
	int sessionId;
	
	/**
	 * 对方是否回应
	 */
	public boolean answered = false;
	/**
	 * 对方是否已经停止呼叫
	 */
	public boolean stopReceived = false;
	/**
	 * 本地网络质量
	 */
	public float netQuality;
	/**
	 * 网络强度图标
	 */
	public int netIcon = R.drawable.net_general;

	private Role role = Role.UnkownRole;

	/**
	 * Samples per CODEC2 chunk; CODEC1 uses half of it, 80, so a 480-sample frame splits into 3 or
	 * 6 chunks.
	 */
	private final int frameSize = 160;
	private CodecType codec = CodecType.CODEC1;
	private CodecType savedCodec = codec;

	private long lastActive = 0;
	/**
	 * sendSeq numbers outgoing audio packets and wraps as a signed byte; peerSeq holds the last
	 * sequence received and is sent back in every outgoing audio packet.
	 */
	private byte sendSeq, peerSeq;
	int frameIndex, noVoiceCount;
	private int silentCount;

	private AudioPlayer player;
	private AudioCodec codecEngine;
	ResendTask resendTask;
	private StopTask stopTask;
	
	public String sessionTag;

	public cn.beldano.um2.nat.AgentManager udpSender;
	// Address of the agent the call goes through
	public String address;
	// 按包序记录的接收时间
	private long[] frameTimes = new long[256];
	/**
	 * Slot (0-255) of the last received audio packet in frameTimes; updateNetQuality scans the
	 * slots below it.
	 */
	private int lastIndex;

	@Override
	public final byte getType() {
		return 5;
	}

	/**
	 * 开始向指定id的联系人发起语音呼叫
	 * 
	 * @param id 联系人id
	 */
	public final void startCall(int id) {
		synchronized (stateLock) {
			remoteId = id;
			state = AudioState.Audio_Connecting;

			// A random value in 0..Integer.MAX_VALUE-1; a result of 0 would be sent as no session
			// at all.
			sessionId = (int) (Integer.MAX_VALUE * Math.random());
			// Ten bytes: a type byte, both ids as little-endian ints and a message byte, sent over
			// the heartbeat before the type-1 ring.
			ByteBuffer buf = ByteBuffer.allocate(10);
			buf.order(ByteOrder.LITTLE_ENDIAN);
			buf.put((byte) 19);
			buf.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex()); // user UM
			buf.putInt(remoteId); // user FUM
			// 消息类型
			buf.put((byte) 0);

			ChatCore.getInstance().getHeartbeat().send(buf.array());

			sendControl(remoteId, (byte) 1, sessionId);
			answered = false;
			// 由主叫方生成sessionId
			role = Role.CallerRole;
			// The resend thread repeats the ring every 100 ms until answered or the state leaves
			// Audio_Connecting, and clears this field itself when it ends.
			if (resendTask == null) {
				resendTask = new ResendTask(this);
				resendTask.start();
			}
				
			initSender();
			// 启用nat穿越, 没必要报告尝试。
			this.udpSender.startAttempt(remoteId);

			// The player starts during ringing, but onFrame sends nothing until state is
			// Audio_Start.
			if (player == null) {
				player = new AudioPlayer(this, MyApp.instance);
				player.initDevice();
			}
			player.start();
		}
	}

	/**
	 * 发送控制包
	 * 
	 * @param dst
	 * @param audioType
	 * @param sessionId
	 */
	protected final void sendControl(int dst, byte audioType, int sessionId) {
		// The packet is 10 bytes (type, own id, dst, audioType) plus 4 for a non-zero session;
		// only buf.limit() bytes of the 1024 are sent.
		ByteBuffer buf = ByteBuffer.allocate(1024);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 5);
		buf.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
		buf.putInt(dst);
		buf.put(audioType);
		if (sessionId != 0) {
			buf.putInt(sessionId);
		}
		buf.flip();

		// P2P only toward the current peer; replies to anyone else, and packets sent after
		// stopAudio zeroes remoteId (such as StopTask's stop packets), go over the heartbeat
		// unless dst is also 0.
		if (udpSender != null && dst == remoteId) { // P2P
			udpSender.sendData(buf.array(), buf.limit());
		} else {// UM1
			ChatCore.getInstance().getHeartbeat().sendLength(buf.array(), buf.limit());
		}
	}

	/**
	 * 设置要采用的编码器
	 * 
	 * @param type
	 */
	public final void setCodec(CodecType type) {
		// Sets savedCodec too, the value stopAudio restores after a received CODEC1 packet has
		// switched codec during a call.
		codec = type;
		savedCodec = codec;
	}

	/**
	 * 获取当前音频通道的编码器信息
	 * 
	 * @return
	 */
	public final CodecType getCodec() {
		return codec;
	}

	/**
	 * 启动对语音的采集、解码和编码、发送操作
	 */
	private void startAudio() {
		synchronized (stateLock) {
			lastActive = System.currentTimeMillis();
			// The ring resend is cancelled before the Audio_Start check, so a repeated agree still
			// cancels it and refreshes lastActive.
			if (resendTask != null) {
				resendTask.running = false;
				resendTask = null;
			}
			if (state == AudioState.Audio_Start)
				return;

			// The codec engine is created once and kept across calls; only the player is dropped
			// by stopAudio.
			if (codecEngine == null) {
				codecEngine = new AudioCodec();
				codecEngine.ie(1);
				codecEngine.id();
			}
			if (player == null) {
				player = new AudioPlayer(this, MyApp.instance);
				player.initDevice();
			}

			// Sequences restart at 0 per call; the receiver treats seq 0 as the start of a new
			// quality window.
			sendSeq = 0;
			peerSeq = 0;
			silentCount = 0;
			savedCodec = codec;

			player.start();
			state = AudioState.Audio_Start;
		}
	}

	/**
	 * 同意接通语音请求
	 */
	public final void agree() {
		Log.v("protocal audio", "debug protocol audio agree" + remoteId);
		// State is read without stateLock; answering while Audio_Stop does nothing, not even the
		// type-2 reply.
		if (state != AudioState.Audio_Stop) {
			sendControl(remoteId, (byte) 2, sessionId);

			startAudio();
		}
	}

	/**
	 * 停止
	 */
	protected final void stopAudio() {
		synchronized (stateLock) {
			Log.v("protocal audio", "stopAudio");
			try {
				// Only the first call after a start does the teardown; later calls while stopped
				// do nothing.
				if (state != AudioState.Audio_Stop) {
					state = AudioState.Audio_Stop;
					role = Role.UnkownRole;
					remoteId = 0;
					codec = savedCodec;

					if (player != null) {
						player.stopRunning();
					}
					// Dropping the player makes the next call build a fresh one, while udpSender
					// is only reset and kept.
					player = null;
					if (udpSender != null) {
						udpSender.reset();
					}

					if (resendTask != null) {
						resendTask.running = false;
						resendTask = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void sendStop() {
		Log.v("protocal audio", "debug protocol audio sendstop()" + remoteId);
		// The task captures sessionId when constructed and remoteId here, then runs stopAudio on
		// its own thread, so this must come before anything clears remoteId.
		stopTask = new StopTask(this);
		stopTask.begin(remoteId);
	}

	/**
	 * 接收到采集的语音数据，对语音进行编码并发送
	 */
	@Override
	public final void onFrame(short[] samples) {
		if (state != AudioState.Audio_Start)
			return;
		// With nothing received or started for over 10 s, every listener gets onTimeout, and again
		// on each later frame until a packet arrives.
		if (System.currentTimeMillis() - lastActive > 10000
				&& listeners.size() > 0) {
			Iterator iter = listeners.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entrys = (Map.Entry) iter.next();
				AudioListener listener = (AudioListener) entrys
						.getValue();
				listener.onTimeout();
			}
		}
		// Frames captured while the player is not running are dropped.
		if (player == null || !player.isRunning())
			return;

		// 编码、发送语音帧
		ByteBuffer buf = ByteBuffer.allocate(1024);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		// CODEC1 packet: a 13-byte header (type, two ids, 6, sendSeq, peerSeq, flag) plus 10 bytes
		// per voiced chunk; samples must hold at least 480 values.
		if (this.codec == CodecType.CODEC1) {
			short[] in = new short[frameSize / 2];
			byte[] out = new byte[10], zeroBuff = new byte[60];
			byte zeroSum = 0x20, byteLen = 0;
			byte[] details = new byte[60];
			byte detailLen = 0, flag = (byte) 0x40;// 0100 0000
			boolean allZero = true;

			// Six 80-sample chunks; zeroSum walks 0x20 down to 0x01, so bit 5 marks the first
			// chunk. Example: only chunks 0 and 3 voiced gives flag 0x40|0x20|0x04 = 0x64 and 20
			// detail bytes.
			for (int o = 0; o < 480; o += frameSize / 2) {
				System.arraycopy(samples, o, in, 0, frameSize / 2);
				// A non-zero return from e marks the chunk as voice; the others are still encoded
				// and kept in zeroBuff.
				if (codecEngine.e(in, out) != 0) {
					System.arraycopy(out, 0, details, detailLen, 10);
					flag |= zeroSum;
					detailLen += 10;
					allZero = false;
				} else {
					System.arraycopy(out, 0, zeroBuff, byteLen, 10);
					byteLen += 10;
				}
				zeroSum >>= 1;
			}

			// Silence resets sendSeq, so every silent packet carries seq 0, and every fifth silent
			// frame in a row is not sent. Example: silent frames 1-4 carry the 60 zeroBuff bytes,
			// frame 5 is skipped, frames 6-9 go out as the bare header.
			if (allZero) {
				sendSeq = 0;
				silentCount++;
				if (silentCount % 5 == 0) {
					return;
				}
			} else
				silentCount = 0;

			buf.put((byte) 5);
			buf.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
			buf.putInt(remoteId);
			buf.put((byte) 6); // audiotype
			buf.put(sendSeq); // seq本地包序
			sendSeq++;
			buf.put(peerSeq); // 本地已接收对方包序
			buf.put(flag);

			// When any chunk is voiced, the silent chunks' bytes are not sent at all.
			if (detailLen > 0)
				buf.put(details, 0, detailLen);
			else if (byteLen > 0 && silentCount < 5)
				buf.put(zeroBuff, 0, byteLen);

			buf.flip();
		}
		else if (this.codec == CodecType.CODEC2) {
			// CODEC2 packet: a 12-byte header (type, two ids, 9, sendSeq, peerSeq), then per chunk
			// a size byte and its bytes, ended by a zero byte.
			buf.put((byte) 5);
			buf.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
			buf.putInt(remoteId);
			buf.put((byte) 9); // audiotype
			buf.put(sendSeq); // seq本地包序
			sendSeq++;
			buf.put(peerSeq); // 本地已接收对方包序

			short[] in = new short[frameSize];
			byte[] out = new byte[200];
			int size;
			// Three 160-sample chunks; frameIndex counts chunks across frames and wraps to 0 after
			// 100000.
			for (int i = 0; i < 480; i += frameSize) {
				System.arraycopy(samples, i, in, 0, frameSize);
				size = codecEngine.se(in, out);
				frameIndex++;
				if (frameIndex > 100000) {
					frameIndex = 0;
				}
				// Chunks encoding to under 10 bytes are dropped when frameIndex is a multiple of
				// 5; larger ones are always sent.
				if (size < 10) { // 小帧每5个跳过一个
					if (frameIndex % 5 == 0)
						continue;
				} else {
					noVoiceCount = 0;
				}

				buf.put((byte) size);
				buf.put(out, 0, size);
			}

			buf.put((byte) 0);

			buf.flip();
		}
		// Listeners get the byte count about to be sent, e.g. 13 + 20 = 33 for the
		// two-voiced-chunk CODEC1 example.
		if (listeners.size() > 0) {
			Iterator iter = listeners.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entrys = (Map.Entry) iter.next();
				AudioListener listener = (AudioListener) entrys
						.getValue();
				listener.onSend(buf.limit());
			}
		}
		// Unlike sendControl, audio goes P2P whenever udpSender exists, without checking the
		// destination.
		if (udpSender != null) {// P2P
			udpSender.sendData(buf.array(), buf.limit());
		} else {// UM1
			ChatCore.getInstance().getHeartbeat().sendLength(buf.array(), buf.limit());
		}
	}
	
	/**
	 * Reads seq, skips the echoed seq, then decodes size-prefixed chunks until a size byte is zero
	 * or reads negative as a signed byte, or 480 samples are filled.
	 */
	private void decodeCodec2Packet(ByteBuffer buf) {
		lastActive = System.currentTimeMillis();
		byte seq = buf.get();
		buf.get(); // remote seq
		byte size = buf.get();// datalen

		int o = 0;
		int sframeSize;

		short[] tmp;
		short[] out = new short[480];
		byte[] data;

		// Seq 0 starts a new timing window: quality is scored over the previous window before its
		// times are cleared.
		if (seq == 0) {
			updateNetQuality();
			frameTimes = new long[256];
		}
		frameTimes[seq & 0xFF] = System.currentTimeMillis();
		lastIndex = (seq & 0xFF);

		peerSeq = seq;
		// Each chunk yields 160 samples, so at most 3 fit; a buffer too short throws, which is
		// caught and keeps what was decoded so far.
		if (codecEngine != null)
			while (size > 0 && o < 480)
			{
				try { // 每个size
					sframeSize = frameSize;
					tmp = new short[frameSize];
					data = new byte[size];
					buf.get(data);
					codecEngine.sd(data, tmp, size);

					System.arraycopy(tmp, 0, out, o, sframeSize);
					o += sframeSize;

					size = buf.get();
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}

		if (player != null) {
			// Only the o decoded samples are queued.
			AudioPlayer.appendPlayback(out, o);
		} else {
			Log.v("protocal audio", "=======audio or buffer is null: "+player+"\n"+out);
		}
	}

	/**
	 * Decodes the layout onFrame builds for CODEC1 into one 480-sample frame, leaving chunks not
	 * present as zero samples.
	 */
	private void decodeCodec1Packet(ByteBuffer buf) {
		lastActive = System.currentTimeMillis();
		byte seq = buf.get(); // local seq
		buf.get(); // remote seq
		byte flag = buf.get();

		if (seq == 0) {
			updateNetQuality();
			frameTimes = new long[256];
		}
		frameTimes[seq & 0xFF] = System.currentTimeMillis();
		lastIndex = seq & 0xFF;

		// Packets with no voiced-chunk bit and fewer than 60 bytes left, such as the bare silent
		// header, are only timed, not played.
		if ((flag & 0x3F) != 0 || buf.remaining() >= 60) {// 可能数据包中含有音频数据
			// A packet with neither of the top two flag bits set switches this side to CODEC1.
			if ((flag & 0xC0) == 0)
			{
				codec = CodecType.CODEC1;
			}
			// Shifting left by 2 moves chunk bits 0x20..0x01 to 0x80..0x04, which the loops test
			// from 0x80 down. Example: flag 0x64 becomes 0x90, so chunks 0 and 3 are decoded.
			flag = (byte) (flag << 2);

			peerSeq = seq;

			int o = 0;
			short[] in = new short[frameSize / 2];
			byte[] out = new byte[10];
			int cntSum;
			boolean allZero = true;
			short[] outArray = new short[480];

			if (codecEngine != null) {
				for (cntSum = 0x80; cntSum > 2; cntSum >>= 1) {
					try {
						if ((flag & cntSum) != 0) {
							allZero = false;
							buf.get(out);
							in = new short[frameSize / 2];
							codecEngine.d(out, in, (short) 1);
							System.arraycopy(in, 0, outArray, o, frameSize / 2);
						}
						// The offset advances for every chunk, so a missing chunk leaves 80 zero
						// samples in its place.
						o += frameSize / 2;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}
			// 全部帧标志为0时，按静音帧逐个解码
			if (allZero && codecEngine != null) {
				// Reached only when no voiced bit is set but 60 bytes remain: all six 10-byte
				// blocks are decoded with mode 0, matching the zeroBuff bytes onFrame sends.
				o = 0;
				for (cntSum = 0x80; cntSum > 2; cntSum >>= 1) {
					try {
						if ((flag & cntSum) == 0) {
							in = new short[frameSize / 2];
							buf.get(out);
							codecEngine.d(out, in, (short) 0);

							System.arraycopy(in, 0, outArray, o, frameSize / 2);
						}
						o += frameSize / 2;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}

			if (player != null) {
				// Always queues a full 480 samples.
				AudioPlayer.appendPlayback(outArray, 480);
			} else {
				Log.v("protocal audio", "audio or buffer is null: "+player+"\n"+outArray);
			}
		}
	}

	/**
	 * 处理收到的语音相关协议
	 */
	@Override
	public final boolean handle(byte[] buffer, int length) {
		boolean handled = false;
		if (buffer[0] == this.getType()) {
			try {
				// Any exception while parsing, such as a packet too short for its fields, is
				// printed and the packet still counts as handled.
				ByteBuffer buf = ByteBuffer.wrap(buffer, 0, length);
				buf.order(ByteOrder.LITTLE_ENDIAN);
				buf.get(); // Type=5
				int fromUm = buf.getInt(); // Um
				buf.getInt(); // to Um
				byte audioType = buf.get(); // audiotype
				int ssID = 0;
				// Audio packets (6, 9) carry sequence bytes where control packets carry the
				// session, so ssID stays 0 for them and for control packets under 14 bytes.
				if (buf.remaining() >= 4 && audioType != 6 && audioType != 9) {
					ssID = buf.getInt();
					Logger.info("ssID:" + ssID + " remaining:" + buf.remaining()
							+ " audiotype:" + audioType);
				}

				switch (audioType) {
				case 1: // 语音请求
					// While this side is the caller of a call, ringing or started, any incoming
					// ring gets a type-4 reply.
					if (this.role == Role.CallerRole) {
						this.sendControl(fromUm, (byte) 4, ssID);
					} else if (this.remoteId == fromUm
							|| (this.sessionId != 0 && this.sessionId == ssID)) {
						// a late repeat of the session just ended is only acknowledged; another
						// session rings

						if (ssID != 0 && this.sessionId != ssID)
							break;
						this.sendControl(fromUm, (byte) 7, ssID);
						answered = true;
						stopReceived = false;
						if (state != AudioState.Audio_Stop) {
							return true;
						}
					} else {
						// Busy here or in another call: reply type 4 and keep the current call.
						if (state != AudioState.Audio_Stop
								|| CallStateBroadcast.callActive) {
							this.sendControl(fromUm, (byte) 4, ssID);
							break;
						}
						// 设为被呼叫方

						synchronized (stateLock) {
							// Only state, role and session are set under the lock; the rest of the
							// responder setup follows outside it.
							state = AudioState.Audio_Connecting;
							role = Role.ResponseRole;
							sessionId = ssID;
						}

						remoteId = fromUm;
						this.sendControl(remoteId, (byte) 7, ssID);

						initSender();

						this.udpSender.startAttempt(remoteId);
						if (this.player == null) {
							this.player = new AudioPlayer(this,
									MyApp.instance);
							this.player.initDevice();
						}
						this.player.start();

						answered = true;
						stopReceived = false;

					}
					break;
				case 2: // 同意语音请求
					// Applies only while ringing the sender; a mismatched session is ignored.
					if (remoteId == fromUm && state == AudioState.Audio_Connecting) {
						if (ssID != 0 && this.sessionId != ssID)
							break;
						startAudio();
					}
					break;
				case 3:
				case 4:
					// Listeners hear of type 3 or 4 only for the current session, yet the call
					// stops for any such packet from the peer; once stopAudio has cleared
					// remoteId, the shared notice after the switch no longer matches.
					if (listeners.size() > 0 && fromUm == remoteId
							&& (ssID == 0 || this.sessionId == ssID)) {
						Iterator iter = listeners.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entrys = (Map.Entry) iter.next();
							cn.beldano.um2.protocol.AudioListener listener = (AudioListener) entrys
									.getValue();
							listener.onMessage(fromUm, audioType, length);
						}

					}
					if (remoteId == fromUm)
						stopAudio();
					break;
				case 5:// 停止
					Log.i("protocal audio", "receive a_stop========" + "  toumid "
							+ remoteId + " fromumid:" + fromUm);
					stopReceived = true;
					answered = false;
					if (listeners.size() > 0 && fromUm == remoteId
							&& (ssID == 0 || this.sessionId == ssID)) {
						Iterator iter = listeners.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entrys = (Map.Entry) iter.next();
							cn.beldano.um2.protocol.AudioListener listener = (AudioListener) entrys
									.getValue();
							listener.onMessage(fromUm, audioType, length);
						}
					}
					if (remoteId == fromUm && (ssID == 0 || this.sessionId == ssID)) {
						this.stopAudio();
						this.sessionId = 0;
					}
					Logger.info("收到语音停止包");
					// A type-8 reply goes back for every stop, even mismatched or repeated ones,
					// which is what ends the sender's StopTask retries.
					this.sendControl(fromUm, (byte) 8, ssID);
					break;
				case 6: // 语音传输

					// The first audio packet while ringing counts as acceptance: it starts audio
					// and is reported to listeners as type 2.
					if (remoteId == fromUm && state == AudioState.Audio_Connecting) {
						startAudio();
						audioType = (byte) 0x02;
					}

					// Needs the 13 header bytes plus at least one 10-byte block; shorter packets
					// return false and reach no listener.
					if (!(length >= 23))
						return handled;

					if (state == AudioState.Audio_Start) {
						decodeCodec1Packet(buf);
					}
					break;
				case 7:
					// Listeners see type 7 only while the ring resend is still running and the
					// session matches.
					if (remoteId == fromUm && resendTask != null
							&& (ssID == 0 || this.sessionId == ssID)) {
						if (listeners.size() > 0 && fromUm == remoteId) {
							Iterator iter = listeners.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry entrys = (Map.Entry) iter.next();
								cn.beldano.um2.protocol.AudioListener listener = (AudioListener) entrys
										.getValue();
								listener.onMessage(fromUm, audioType, length);
							}
						}
					}
					break;
				case 8: // 处理停止响应
				{
					Logger.info("收到语音停止反馈包");
					// Ends StopTask's retries only when the reply names the stopped peer and its
					// session.
					if (stopTask.umid == fromUm && (ssID == 0 || stopTask.session == ssID))
						stopTask.running = false; // 停止send
					break;
				}
				case 9: // 语音传输
					if (remoteId == fromUm && state == AudioState.Audio_Connecting) {
						startAudio();
						audioType = (byte) 0x02;
					}
					if (state == AudioState.Audio_Start) {
						decodeCodec2Packet(buf);
					}
					break;
				}

				// Every packet from the current peer, audio included, reaches every listener with
				// its possibly rewritten type; a repeated ring during a call returns before this.
				if (listeners.size() > 0 && fromUm == remoteId) {
					Iterator iter = listeners.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entrys = (Map.Entry) iter.next();
						cn.beldano.um2.protocol.AudioListener listener = (AudioListener) entrys
								.getValue();
						listener.onMessage(fromUm, audioType, length);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even after a caught exception, so no other handler sees a type-5 packet.
			handled = true;
		}

		return handled;
	}

	/**
	 * Scores the window before the current packet: half from timing (1 minus mean deviation from
	 * 60 ms spacing over the largest deviation), half from the share of slots received.
	 */
	private void updateNetQuality() {
		int maxDiff = 0, t = 0, a = 0, b = 0, sum = 0;
		int porT = 0;
		int frameSplit = 60;

		// Each received packet is compared with the previous received one, expecting (i - porT) *
		// 60 ms between them; porT starts at slot 0 even if that slot is empty.
		for (int i = 0; i < lastIndex; ++i) {
			if (frameTimes[i] != 0)
				++t;
			if (frameTimes[i] != 0 && i > 0) {
				b = (int) Math.abs(frameTimes[i] - frameTimes[porT]
						- ((i - porT) * frameSplit));
				maxDiff = Math.max(maxDiff, b);
				sum += b;
				++a;
				porT = i;
			}
		}
		// Any zero factor keeps the old score; a perfectly even stream gives maxDiff 0 and is
		// skipped too.
		if (lastIndex * maxDiff * a * t == 0) {
			return;
		}
		// Example: lastIndex 4 and arrivals at 0, 60, 125, 180 ms give deviations 0, 5, 5, so sum
		// 10, a 3, maxDiff 5, t 4: 0.5*(1-10/3/5) + 0.5*4/4 ≈ 0.67, the general icon.
		float current = (float) ((1 - (float) sum / a / maxDiff) * 0.5 // 时序50%
				+ (float) t / lastIndex * 0.5); // 完整率50%权重
		netQuality = current;
		if (netQuality > 0.8) {
			netIcon = R.drawable.net_good;
		} else if (netQuality < 0.6) {
			netIcon = R.drawable.net_bad;
		} else {
			netIcon = R.drawable.net_general;
		}
	}
	
	private void initSender()
	{
		if (udpSender == null)
		{
			// Built on first use and reused across calls; the P2P agent is registered only at this
			// creation.
			this.udpSender = AgentManager.getInstance(ChatCore.getInstance().getHeartbeat());
			this.udpSender.registerAgent(new P2PAgent());
		}
	}
}
