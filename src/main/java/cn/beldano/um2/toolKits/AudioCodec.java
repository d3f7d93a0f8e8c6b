/*
 * Declares native methods whose implementations come from a shared library that the static
 * initializer loads; AudioPlayer calls the methods named it, ec and rls on AudioTools.codec.
 */
package cn.beldano.um2.toolKits;

public class AudioCodec {
    static {
        // Runs once when the class is initialized; if the library can't be found, an
        // UnsatisfiedLinkError is thrown and none of the native methods here can be used.
        System.loadLibrary("a");
    }

    public native void id();

    public native void it(int frameSize, int bufferSize);

    public native void ie(int mode);

    public native void rls();

    public native int e(short[] pcm, byte[] data);

    public native int se(short[] pcm, byte[] data);

    public native void d(byte[] data, short[] pcm, short size);

    public native void sd(byte[] data, short[] pcm, int size);

    public native int ec(short[] captured, short[] played, short[] output, int delay);
}
