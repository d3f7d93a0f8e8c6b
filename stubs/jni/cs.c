// Stand-in for the native contact search library "cs" (cn.beldano.um2.toolKits.ContactSearch): keeps the added blobs per handle and does T9 / substring matching on their names.
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define HANDLES 8
#define END_MARK ((int64_t) 0x8000000000000000ULL)

typedef struct { unsigned char **blob; int *len; int n, cap; } store;

static store stores[HANDLES];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static const char t9[] = "22233344455566677778889999";

static store *get(jint h) { return &stores[(unsigned) h % HANDLES]; }

static int lower(int u) { return u >= 'A' && u <= 'Z' ? u + 32 : u; }

/* keyword unit k matches name unit u: same character (ASCII case ignored) or a T9 key of the letter */
static int same(int k, int u) {
	k = lower(k); u = lower(u);
	return k == u || (k >= '2' && k <= '9' && u >= 'a' && u <= 'z' && t9[u - 'a'] == k);
}

static int unit(const unsigned char *p, int i) { return p[2 * i] | p[2 * i + 1] << 8; }

/* first match of kw in the name; returns 1 and sets the flags (bit 62 - i per matched character i) */
static int match(const unsigned short *kw, int kn, const unsigned char *name, int un, int64_t *flags) {
	for (int s = 0; s + kn <= un; s++) {
		int j = 0;
		while (j < kn && same(kw[j], unit(name, s + j))) j++;
		if (j < kn) continue;
		*flags = 0;
		for (j = s; j < s + kn && j < 63; j++) *flags |= (int64_t) 1 << (62 - j);
		return 1;
	}
	return 0;
}

static int utf8to16(const unsigned char *s, int n, unsigned short *o) {
	int k = 0;
	for (int i = 0; i < n;) {
		unsigned c = s[i];
		if (c < 0x80) { o[k++] = c; i++; }
		else if ((c & 0xE0) == 0xC0 && i + 1 < n) { o[k++] = (c & 0x1F) << 6 | (s[i + 1] & 0x3F); i += 2; }
		else if ((c & 0xF0) == 0xE0 && i + 2 < n) { o[k++] = (c & 0x0F) << 12 | (s[i + 1] & 0x3F) << 6 | (s[i + 2] & 0x3F); i += 3; }
		else i++;
	}
	return k;
}

JNIEXPORT void JNICALL Java_cn_beldano_um2_toolKits_ContactSearch_init(JNIEnv *env, jobject self, jint size) {
	pthread_mutex_lock(&lock);
	store *st = get(size);
	for (int i = 0; i < st->n; i++) free(st->blob[i]);
	st->n = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_cn_beldano_um2_toolKits_ContactSearch_add(JNIEnv *env, jobject self, jbyteArray blob, jint length, jint size) {
	unsigned char *b = malloc(length);
	(*env)->GetByteArrayRegion(env, blob, 0, length, (jbyte *) b);
	pthread_mutex_lock(&lock);
	store *st = get(size);
	if (st->n == st->cap) {
		st->cap = st->cap ? st->cap * 2 : 64;
		st->blob = realloc(st->blob, st->cap * sizeof *st->blob);
		st->len = realloc(st->len, st->cap * sizeof *st->len);
	}
	st->blob[st->n] = b;
	st->len[st->n++] = length;
	pthread_mutex_unlock(&lock);
}

/* mode 2: keyword is UTF-16LE, otherwise UTF-8; writes the matching blobs, each name's long set to its match flags */
JNIEXPORT jint JNICALL Java_cn_beldano_um2_toolKits_ContactSearch_search(JNIEnv *env, jobject self, jbyteArray keyword, jint length, jint mode, jbyteArray result, jint size) {
	unsigned char *k = malloc(length + 1);
	unsigned short *kw = malloc((length + 1) * sizeof *kw);
	int kn = 0, cap = (*env)->GetArrayLength(env, result), used = 0;
	unsigned char *out = malloc(cap);
	(*env)->GetByteArrayRegion(env, keyword, 0, length, (jbyte *) k);
	if (mode == 2) for (; kn < length / 2; kn++) kw[kn] = unit(k, kn);
	else kn = utf8to16(k, length, kw);
	pthread_mutex_lock(&lock);
	store *st = get(size);
	for (int c = 0; c < st->n; c++) {
		int blen = st->len[c], any = kn == 0;
		if (used + blen > cap) continue;
		unsigned char *o = out + used, *p = o + 4;
		memcpy(o, st->blob[c], blen);
		for (;;) {
			int64_t v, flags = 0;
			int32_t nlen;
			memcpy(&v, p, 8);
			if (v == END_MARK) break;
			memcpy(&nlen, p + 8, 4);
			any |= match(kw, kn, p + 12, nlen / 2, &flags);
			memcpy(p, &flags, 8);
			p += 12 + ((nlen + 3) & ~3);
		}
		if (any) used += blen;
	}
	pthread_mutex_unlock(&lock);
	(*env)->SetByteArrayRegion(env, result, 0, used, (jbyte *) out);
	free(out); free(kw); free(k);
	return used;
}

JNIEXPORT jint JNICALL Java_cn_beldano_um2_toolKits_ContactSearch_hasHanzi(JNIEnv *env, jobject self, jbyteArray chars, jint length) {
	unsigned char *b = malloc(length + 1);
	int found = 0;
	(*env)->GetByteArrayRegion(env, chars, 0, length, (jbyte *) b);
	for (int i = 0; i < length / 2 && !found; i++) found = unit(b, i) >= 0x4E00 && unit(b, i) <= 0x9FFF;
	free(b);
	return found;
}
