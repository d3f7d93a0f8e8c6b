/*
 * Static helpers over 16-bit sample arrays, plus one shared AudioCodec instance. applyGain scales
 * the samples in place.
 */
package cn.beldano.um2.toolKits;

/**
 * Sample helpers of the audio loop, and the codec whose echo processing it uses.
 */
public final class AudioTools {
	public static AudioCodec codec = new AudioCodec();

	/**
	 * The level of the samples: 10 * log10 of their mean magnitude, so full scale is about 45.
	 */
	public static double computeLevel(short[] samples) {
		long sum = 0;
		for (short s : samples) {
			sum += Math.abs(s);
		}
		double mean = (double) sum / samples.length;
		return mean < 1 ? 0 : 10 * Math.log10(mean);
	}

	public static void applyGain(short[] samples, float gain) {
		for (int i = 0; i < samples.length; i++) {
			float v = samples[i] * gain;
			// Clamping before the cast prevents wrap-around; for example, 20000 times 2 becomes
			// 32767 instead of a negative sample.
			samples[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
		}
	}
}
