/*
 * Callback for processed capture audio; AudioPlayer.run passes each completed 480-sample block to
 * it as a new array.
 */
package cn.beldano.um2.toolKits;

public interface AudioFrameListener {
    void onFrame(short[] frame);
}
