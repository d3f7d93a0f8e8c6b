// Stand-in for the native voice codec library "a" (cn.beldano.um2.toolKits.AudioCodec): 1-bit delta modulation (80 samples -> 10 bytes), 4-bit ADPCM frames, and a pass-through echo step with a level.
#include <jni.h>
#include <stdlib.h>

#define SMIN 16
#define SMAX 2048
#define QUIET 64

typedef struct { int x, step, hist; } dm;

static dm enc, dec;
static int vad, frame, enc_idx;
static short adpcm_step[89];
static const int adpcm_index[8] = { -1, -1, -1, -1, 2, 4, 6, 8 };

static int clamp(int v, int lo, int hi) { return v < lo ? lo : v > hi ? hi : v; }

__attribute__((constructor)) static void adpcm_table(void) {
	adpcm_step[0] = 7;
	for (int i = 1; i < 89; i++) adpcm_step[i] = clamp(adpcm_step[i - 1] * 11 / 10 + 1, 0, 32767);
}

static void dm_reset(dm *s) { s->x = 0; s->step = SMIN; s->hist = 0; }

/* one delta modulation step: the step grows on three equal bits and decays otherwise; the estimate leaks toward 0 */
static int dm_next(dm *s, int bit) {
	s->hist = ((s->hist << 1) | bit) & 7;
	s->step = (s->hist == 0 || s->hist == 7) ? clamp(s->step + (s->step >> 1), SMIN, SMAX) : clamp(s->step - (s->step >> 3), SMIN, SMAX);
	s->x -= s->x >> 5;
	s->x = clamp(s->x + (bit ? s->step : -s->step), -32768, 32767);
	return s->x;
}

static int mean_abs(const jshort *p, int n) {
	long sum = 0;
	for (int i = 0; i < n; i++) sum += abs(p[i]);
	return n ? sum / n : 0;
}

/* one ADPCM step shared by encoder and decoder */
static int adpcm_next(int *pred, int *idx, int code) {
	int st = adpcm_step[*idx], delta = st >> 3;
	if (code & 4) delta += st;
	if (code & 2) delta += st >> 1;
	if (code & 1) delta += st >> 2;
	*pred = clamp(*pred + (code & 8 ? -delta : delta), -32768, 32767);
	*idx = clamp(*idx + adpcm_index[code & 7], 0, 88);
	return *pred;
}

JNIEXPORT void JNICALL Java_cn_beldano_um2_toolKits_AudioCodec_id(JNIEnv *env, jobject self) { dm_reset(&dec); }

JNIEXPORT void JNICALL Java_cn_beldano_um2_toolKits_AudioCodec_ie(JNIEnv *env, jobject self, jint mode) {
	dm_reset(&enc);
	vad = mode;
	enc_idx = 0;
}

JNIEXPORT void JNICALL Java_cn_beldano_um2_toolKits_AudioCodec_it(JNIEnv *env, jobject self, jint frameSize, jint bufferSize) { frame = frameSize; }

JNIEXPORT void JNICALL Java_cn_beldano_um2_toolKits_AudioCodec_rls(JNIEnv *env, jobject self) { frame = 0; }

/* 80 samples -> 10 bytes; returns 0 for a quiet frame when voice detection is on (ie(1)) */
JNIEXPORT jint JNICALL Java_cn_beldano_um2_toolKits_AudioCodec_e(JNIEnv *env, jobject self, jshortArray pcm, jbyteArray data) {
	jshort in[80];
	jbyte out[10] = { 0 };
	(*env)->GetShortArrayRegion(env, pcm, 0, 80, in);
	for (int i = 0; i < 80; i++) {
		int bit = in[i] >= enc.x;
		dm_next(&enc, bit);
		out[i >> 3] |= bit << (i & 7);
	}
	(*env)->SetByteArrayRegion(env, data, 0, 10, out);
	return !vad || mean_abs(in, 80) >= QUIET;
}

/* 10 bytes -> 80 samples; a frame marked quiet (size 0) keeps the decoder in step but plays silence */
JNIEXPORT void JNICALL Java_cn_beldano_um2_toolKits_AudioCodec_d(JNIEnv *env, jobject self, jbyteArray data, jshortArray pcm, jshort size) {
	jbyte in[10];
	jshort out[80];
	(*env)->GetByteArrayRegion(env, data, 0, 10, in);
	for (int i = 0; i < 80; i++) {
		int x = dm_next(&dec, (in[i >> 3] >> (i & 7)) & 1);
		out[i] = size ? x : 0;
	}
	(*env)->SetShortArrayRegion(env, pcm, 0, 80, out);
}

/* a frame of n samples -> 3 header bytes (start value, step index) + n/2 bytes; a quiet frame is 1 byte */
JNIEXPORT jint JNICALL Java_cn_beldano_um2_toolKits_AudioCodec_se(JNIEnv *env, jobject self, jshortArray pcm, jbyteArray data) {
	int n = (*env)->GetArrayLength(env, pcm), pred, idx = enc_idx, len;
	jshort *in = malloc(n * sizeof *in);
	unsigned char *out = calloc(3 + (n + 1) / 2, 1);
	(*env)->GetShortArrayRegion(env, pcm, 0, n, in);
	if (mean_abs(in, n) < QUIET) {
		len = 1;
	} else {
		pred = in[0];
		out[0] = pred & 0xFF; out[1] = (pred >> 8) & 0xFF; out[2] = idx;
		for (int i = 0; i < n; i++) {
			int diff = in[i] - pred, code = diff < 0 ? 8 : 0, st = adpcm_step[idx];
			diff = abs(diff);
			if (diff >= st) { code |= 4; diff -= st; }
			if (diff >= st >> 1) { code |= 2; diff -= st >> 1; }
			if (diff >= st >> 2) code |= 1;
			adpcm_next(&pred, &idx, code);
			out[3 + i / 2] |= code << ((i & 1) * 4);
		}
		enc_idx = idx;
		len = 3 + (n + 1) / 2;
	}
	(*env)->SetByteArrayRegion(env, data, 0, len, (jbyte *) out);
	free(in); free(out);
	return len;
}

JNIEXPORT void JNICALL Java_cn_beldano_um2_toolKits_AudioCodec_sd(JNIEnv *env, jobject self, jbyteArray data, jshortArray pcm, jint size) {
	int n = (*env)->GetArrayLength(env, pcm), idx, pred;
	unsigned char *in = malloc(size + 1);
	jshort *out = calloc(n, sizeof *out);
	(*env)->GetByteArrayRegion(env, data, 0, size, (jbyte *) in);
	if (size > 3) {
		pred = (short) (in[0] | in[1] << 8);
		idx = clamp(in[2], 0, 88);
		for (int i = 0; i < n && 3 + i / 2 < size; i++) out[i] = adpcm_next(&pred, &idx, (in[3 + i / 2] >> ((i & 1) * 4)) & 15);
	}
	(*env)->SetShortArrayRegion(env, pcm, 0, n, out);
	free(in); free(out);
}

/* echo step: the capture passes through unchanged; returns its level 0-255 */
JNIEXPORT jint JNICALL Java_cn_beldano_um2_toolKits_AudioCodec_ec(JNIEnv *env, jobject self, jshortArray captured, jshortArray played, jshortArray output, jint delay) {
	int n = (*env)->GetArrayLength(env, captured);
	if (frame > 0 && frame < n) n = frame;
	jshort *buf = malloc(n * sizeof *buf);
	(*env)->GetShortArrayRegion(env, captured, 0, n, buf);
	(*env)->SetShortArrayRegion(env, output, 0, n, buf);
	int level = clamp(mean_abs(buf, n) >> 5, 0, 255);
	free(buf);
	return level;
}
