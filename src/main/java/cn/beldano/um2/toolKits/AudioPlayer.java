/*
 * Runs a full-duplex loop on its own thread. Each pass reads 160 captured samples from the shared
 * AudioDevice and plays 160 samples taken from a static ring buffer, or silence when too few are
 * queued. It then hands both to AudioTools.codec.ec, rescales loud capture and collects the result
 * into 480-sample frames for the listener. Other threads feed playback through appendPlayback,
 * which guards the ring buffer and its counters with a lock on the array. The expected order is
 * initDevice, then start, then stopRunning; the finally block in run releases the device and
 * clears initialized.
 */
package cn.beldano.um2.toolKits;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public final class AudioPlayer extends Thread {
    /**
     * One device is shared by every instance and by setRouteMode, and each constructor call
     * replaces it.
     */
    static AudioDevice audioDevice = null;
    /**
     * Starts at -1, so the first setRouteMode call always applies a route; after that, 1 means
     * speaker on and 0 means off.
     */
    static int routeMode = -1;
    public static boolean noiseProcessing = true;
    /**
     * Playback queue of 2880 samples, enough for 18 passes of 160; ringFill counts the valid
     * samples starting at index 0.
     */
    static short[] ringBuffer = new short[2880];
    static int ringFill = 0;
    /**
     * Playback starts only once 960 samples (six passes) are queued; ringReady then stays true
     * until run drains the queue to zero.
     */
    static int ringThreshold = 960;
    static boolean ringReady = false;
    /**
     * Collects processed capture in 160-sample steps and is emptied into a frame whenever it
     * reaches 480.
     */
    static short[] outBuffer = new short[960];
    static int outFill = 0;
    /**
     * Holds the last value returned by ec divided by 255, for example 51 becomes 0.2; it is
     * updated only while noiseProcessing is on and a listener is set.
     */
    static float inputLevel = 0f;
    /**
     * Recording buffer size from initRecording divided by 8; it is added to frameDelay to form the
     * delay argument for ec.
     */
    int latency;
    /**
     * Recomputed on each pass from recordAudio's return divided by 8, then overwritten by
     * playAudio's return divided by 8 when that return is positive.
     */
    int frameDelay;
    boolean running = false;
    boolean initialized = false;
    AudioFrameListener listener = null;

    /**
     * Replaces the static device, so a device created earlier by setRouteMode or by another
     * instance is no longer used here.
     */
    public AudioPlayer(AudioFrameListener listener, Context context) {

        Log.v("mylog", "create audio device: " + this.toString());
        this.listener = listener;
        audioDevice = new AudioDevice(context);
    }

    // Queues samples for playback; when the buffer would overflow, the oldest samples are dropped.
    public static int appendPlayback(short[] source, int length) {
        // The caller's samples are copied before the lock is taken, so only ring updates happen
        // while the lock is held; if length exceeds source.length, arraycopy throws.
        short[] temp = new short[length];
        System.arraycopy(source, 0, temp, 0, length);

        synchronized (ringBuffer) {
            // Worked case: ringFill 2800 plus length 160 exceeds 2880, so the newest 2720 samples
            // move from index 80 to index 0. That drops the oldest 80 and leaves exactly enough
            // room for the new block.
            if (AudioPlayer.ringFill + length > AudioPlayer.ringBuffer.length) {
                System.arraycopy(AudioPlayer.ringBuffer, AudioPlayer.ringFill - (AudioPlayer.ringBuffer.length - length), AudioPlayer.ringBuffer, 0, AudioPlayer.ringBuffer.length - length);
                AudioPlayer.ringFill = AudioPlayer.ringBuffer.length - length;
            }
            System.arraycopy(temp, 0, AudioPlayer.ringBuffer, AudioPlayer.ringFill, length);
            AudioPlayer.ringFill += length;
            // Reaching 960 lets run start draining the queue; the method always returns length.
            if (AudioPlayer.ringFill >= AudioPlayer.ringThreshold) {
                AudioPlayer.ringReady = true;
            }
        }

        return length;
    }

    /**
     * A null context is ignored, and repeating the current route does nothing, so setSpeakerOn
     * runs only on a change; a device is created here if no player has made one yet.
     */
    public static void setRouteMode(Context context, boolean speakerOn) {
        if (context == null) {
            return;
        }
        int newMode = speakerOn ? 1 : 0;
        if (AudioPlayer.routeMode == newMode) {
            return;
        }
        AudioPlayer.routeMode = newMode;
        if (AudioPlayer.audioDevice == null) {
            AudioPlayer.audioDevice = new AudioDevice(context);
        }
        AudioPlayer.audioDevice.setSpeakerOn(speakerOn);
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final boolean isRunning() {
        return this.running;
    }

    /**
     * Once initialized, this returns true without touching the device again. Playback is set up
     * first, and a failure there returns false before recording is tried.
     */
    public final boolean initDevice() {
        boolean success = false;
        if (!this.initialized) {
            if (AudioPlayer.audioDevice.initPlayback() < 0) {
                Log.e("AudioDevice", "device.InitPlayback error.");
                success = false;
            } else {
                int bufferSize = -1;
                // Source 7 (VOICE_COMMUNICATION) is used from API 11 on, except for the two listed
                // brands, which get source 1 (MIC); older systems get source 0.
                if (Build.VERSION.SDK_INT >= 11) {
                    if (Build.BRAND.toLowerCase().equals("huawei") || Build.BRAND.toLowerCase().equals("xiaomi")) {
                        Log.i("audio", "set audio input source using: MIC");
                        bufferSize = AudioPlayer.audioDevice.initRecording(1);
                    } else {
                        Log.i("audio", "set audio input source using: VOICE_COMMUNICATION");
                        bufferSize = AudioPlayer.audioDevice.initRecording(7);
                    }
                } else {
                    bufferSize = AudioPlayer.audioDevice.initRecording(0);
                }

                if (bufferSize < 0) {
                    Log.e("AudioDevice", "device.InitRecording error.");
                    success = false;
                } else {
                    // Only a non-negative buffer size marks the device ready; for example, a size
                    // of 1280 gives a latency of 160.
                    this.latency = bufferSize / 8;
                    this.initialized = true;
                    success = true;
                }
            }
        } else {
            success = true;
        }

        return success;
    }

    // Busy-waits, with an upper bound, until the running thread has released the device.
    public final synchronized void stopRunning() {
        // Clearing running ends the loop in run after its current pass. The wait ends when the
        // finally block in run clears initialized, or after 100,000,000 spins, whichever comes
        // first. If the thread was never started, initialized stays true and the call spins the
        // full count.
        this.running = false;
        int timeout = 0;
        while (this.initialized) {
            if (timeout >= 100000000) {
                return;
            }
            timeout++;
        }
    }

    public final void run() {
        // Normally returns at once, because start only launches the thread when initialized is
        // already true.
        initDevice();
        this.running = true;
        // Each pass moves 160 samples in each direction.
        short[] captureBuffer = new short[160];

        try {
            if (AudioPlayer.audioDevice.startPlayback() < 0) {
                Log.e("AudioDevice", "device.StartPlayback error");
                this.running = false;
            } else if (AudioPlayer.audioDevice.startRecording() < 0) {
                Log.e("AudioDevice", "device.StartRecording error");
                this.running = false;
            } else {
                while (this.running) {
                    int playDelay = AudioPlayer.audioDevice.recordAudio();
                    // A negative result is only logged, and the pass goes on with whatever
                    // recordBuffer holds.
                    if (playDelay < 0) {
                        Log.e("AudioDevice", "device.RecordAudio error:" + playDelay);
                    }
                    this.frameDelay = playDelay / 8;
                    AudioPlayer.audioDevice.recordBuffer.get(captureBuffer, 0, 160);
                    short[] mixBuffer = new short[160];
                    // The check is made before locking. Inside the lock, the first 160 queued
                    // samples are played, copied to mixBuffer and shifted out, so for example
                    // ringFill 960 becomes 800.
                    if (AudioPlayer.ringFill >= 160 && AudioPlayer.ringReady) {
                        synchronized (ringBuffer) {
                            AudioPlayer.audioDevice.playBuffer.put(AudioPlayer.ringBuffer, 0, 160);
                            int delay = AudioPlayer.audioDevice.playAudio();
                            if (delay > 0) {
                                this.frameDelay = delay / 8;
                            }
                            System.arraycopy(AudioPlayer.ringBuffer, 0, mixBuffer, 0, 160);
                            System.arraycopy(AudioPlayer.ringBuffer, 160, AudioPlayer.ringBuffer, 0, AudioPlayer.ringFill - 160);
                            AudioPlayer.ringFill -= 160;
                            if (AudioPlayer.ringFill <= 0) {
                                AudioPlayer.ringReady = false;
                            }
                        }
                    } else {
                        // When fewer than 160 samples are queued or the 960 threshold hasn't been
                        // reached, silence keeps the playback stream fed and mixBuffer is all
                        // zeros.
                        short[] silence = new short[160];
                        AudioPlayer.audioDevice.playBuffer.put(silence, 0, 160);
                        int delay = AudioPlayer.audioDevice.playAudio();
                        if (delay > 0) {
                            this.frameDelay = delay / 8;
                        }
                        System.arraycopy(silence, 0, mixBuffer, 0, 160);
                    }

                    // Without a listener, the captured samples are read and then dropped.
                    if (this.listener != null) {
                        if (AudioPlayer.noiseProcessing) {
                            // The captured and just-played samples go to ec with delay frameDelay
                            // + latency; captureBuffer is passed as both input and output, so the
                            // steps below see the result.
                            float level = (float) AudioTools.codec.ec(captureBuffer, mixBuffer, captureBuffer, this.frameDelay + this.latency);
                            AudioPlayer.inputLevel = level / 255f;
                        }

                        double power = AudioTools.computeLevel(captureBuffer);
                        double scale = 1.0;
                        // The scale is 10^((32 - power)/10). Power 42 gives 0.1 and power 35 gives
                        // about 0.5, while 32 or less keeps 1, so only levels above 32 are
                        // reduced.
                        if (power > 32.0) {
                            double gain = Math.pow(10.0, 3.2) / Math.pow(10.0, power / 10.0);
                            scale = gain;
                        }

                        AudioTools.applyGain(captureBuffer, (float) scale);
                        System.arraycopy(captureBuffer, 0, AudioPlayer.outBuffer, AudioPlayer.outFill, 160);
                        AudioPlayer.outFill += 160;
                        // Three passes fill one 480-sample frame: outFill goes 160, 320, 480 and
                        // then back to 0.
                        if (AudioPlayer.outFill >= 480) {
                            short[] frame = new short[480];
                            System.arraycopy(AudioPlayer.outBuffer, 0, frame, 0, 480);
                            System.arraycopy(AudioPlayer.outBuffer, 480, AudioPlayer.outBuffer, 0, AudioPlayer.outFill - 480);
                            AudioPlayer.outFill -= 480;
                            this.listener.onFrame(frame);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, and the finally block still stops both streams.
            e.printStackTrace();
            Log.e("AudioDevice", e.toString());
        } finally {
            // Clearing initialized releases the wait in stopRunning and means initDevice must run
            // again before start will act. Because a Thread can be started only once, restarting
            // needs a new instance.
            AudioPlayer.audioDevice.stopRecording();
            AudioPlayer.audioDevice.stopPlayback();
            this.initialized = false;
            AudioTools.codec.rls();
        }
    }

    /**
     * Overrides Thread.start and does nothing unless initialized is true and running is false; it
     * is synchronized with stopRunning. The codec is set up with 160 and 1440, and both sample
     * queues are emptied before the thread begins, so anything queued earlier by appendPlayback is
     * discarded.
     */
    public final synchronized void start() {
        if (!this.running && this.initialized) {
            AudioTools.codec.it(160, 1440);
            AudioPlayer.outFill = 0;
            AudioPlayer.ringReady = false;
            AudioPlayer.ringFill = 0;
            super.start();
        }
    }
}
