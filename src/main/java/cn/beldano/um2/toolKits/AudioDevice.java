/*
 * Wraps one AudioRecord and one AudioTrack for a voice loop that exchanges 160-sample frames
 * through recordBuffer and playBuffer. Callers run the init methods, then the start methods, then
 * recordAudio and playAudio once per frame, and finally the stop methods, which release the
 * devices and set them to null. Both frame methods return the playback backlog, measured as
 * samples written minus the track's head position.
 */
package cn.beldano.um2.toolKits;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

import java.nio.ShortBuffer;

/**
 * Microphone and speaker at 8 kHz, 16-bit mono, 160 samples (20 ms) a pass. Sizes and delays are
 * in samples; a negative result is an error.
 */
public final class AudioDevice {
	static final int RATE = 8000;
	final ShortBuffer recordBuffer = ShortBuffer.allocate(160);
	final ShortBuffer playBuffer = ShortBuffer.allocate(160);
	private final short[] samples = new short[160];
	private final AudioManager audioManager;
	private AudioRecord record;
	private AudioTrack track;
	private long written;

	public AudioDevice(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void setSpeakerOn(boolean speakerOn) {
		audioManager.setSpeakerphoneOn(speakerOn);
	}

	public int initPlayback() {
		int size = AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (size <= 0) {
			return -1;
		}
		track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
		written = 0;
		// getMinBufferSize counts bytes, and 16-bit mono takes two bytes per sample; for example,
		// 640 bytes gives 320 samples.
		return track.getState() == AudioTrack.STATE_INITIALIZED ? size / 2 : -1;
	}

	/**
	 * source is a MediaRecorder.AudioSource value.
	 */
	public int initRecording(int source) {
		int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (size <= 0) {
			return -1;
		}
		record = new AudioRecord(source, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		return record.getState() == AudioRecord.STATE_INITIALIZED ? size / 2 : -1;
	}

	public int startPlayback() {
		try {
			track.play();
			return 0;
		} catch (IllegalStateException e) {
			return -1;
		}
	}

	public int startRecording() {
		try {
			record.startRecording();
			return 0;
		} catch (IllegalStateException e) {
			return -1;
		}
	}

	/**
	 * Reads the next 160 samples into recordBuffer; returns how far playback lags behind.
	 */
	public int recordAudio() {
		int read = record.read(samples, 0, 160);
		if (read < 0) {
			return read;
		}
		recordBuffer.clear();
		recordBuffer.put(samples, 0, 160);
		// flip makes the 160 samples just put readable from position 0 for whoever drains
		// recordBuffer.
		recordBuffer.flip();
		return playDelay();
	}

	/**
	 * Plays the 160 samples put into playBuffer; returns how far playback lags behind.
	 */
	public int playAudio() {
		// The caller must have put 160 samples since the last call, otherwise get throws
		// BufferUnderflowException. flip exposes what was written, and clear readies the buffer
		// for the next frame.
		playBuffer.flip();
		playBuffer.get(samples, 0, 160);
		playBuffer.clear();
		int done = track.write(samples, 0, 160);
		if (done < 0) {
			return done;
		}
		written += done;
		return playDelay();
	}

	private int playDelay() {
		// The head position is an int that wraps, so the mask reads it as unsigned. For example,
		// 4800 written with the head at 4640 gives 160 samples, which is 20 ms at 8 kHz.
		return track == null ? 0 : (int) (written - (track.getPlaybackHeadPosition() & 0xffffffffL));
	}

	public void stopRecording() {
		if (record != null) {
			record.stop();
			record.release();
			record = null;
		}
	}

	public void stopPlayback() {
		if (track != null) {
			track.stop();
			track.release();
			track = null;
		}
	}
}
