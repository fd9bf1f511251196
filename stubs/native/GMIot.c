/* Stand-in for the key device SDK libGMIot (not to be had): the JNI methods of com.calleza.developer.cpk.GMIot, self-contained. */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <stdint.h>

/*
 * An envelope wraps a file key for one account id: K = SHA-256(MASTER | SHA-256(pkm) | id),
 * envelope = hex(SHA-256(pkm) | nonce(16) | tag(16) | key XOR SHA-256(K | nonce | counter) stream),
 * tag = SHA-256(K | nonce | wrapped key). Opening needs the device opened for that same id and a
 * key card written for it on this device (the file "card_<hex id>" in the device directory).
 */
static const char MASTER[] = "GMIot stand-in master key";
static char g_dir[1024];
static char g_id[256];

typedef struct { uint32_t h[8]; uint8_t buf[64]; uint64_t len; size_t used; } sha256;
static const uint32_t K256[64] = {
    0x428a2f98,0x71374491,0xb5c0fbcf,0xe9b5dba5,0x3956c25b,0x59f111f1,0x923f82a4,0xab1c5ed5,
    0xd807aa98,0x12835b01,0x243185be,0x550c7dc3,0x72be5d74,0x80deb1fe,0x9bdc06a7,0xc19bf174,
    0xe49b69c1,0xefbe4786,0x0fc19dc6,0x240ca1cc,0x2de92c6f,0x4a7484aa,0x5cb0a9dc,0x76f988da,
    0x983e5152,0xa831c66d,0xb00327c8,0xbf597fc7,0xc6e00bf3,0xd5a79147,0x06ca6351,0x14292967,
    0x27b70a85,0x2e1b2138,0x4d2c6dfc,0x53380d13,0x650a7354,0x766a0abb,0x81c2c92e,0x92722c85,
    0xa2bfe8a1,0xa81a664b,0xc24b8b70,0xc76c51a3,0xd192e819,0xd6990624,0xf40e3585,0x106aa070,
    0x19a4c116,0x1e376c08,0x2748774c,0x34b0bcb5,0x391c0cb3,0x4ed8aa4a,0x5b9cca4f,0x682e6ff3,
    0x748f82ee,0x78a5636f,0x84c87814,0x8cc70208,0x90befffa,0xa4506ceb,0xbef9a3f7,0xc67178f2};
#define ROR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void sha_block(sha256 *s, const uint8_t *p) {
    uint32_t w[64], a[8], t1, t2;
    int i;
    for (i = 0; i < 16; i++) w[i] = (uint32_t)p[4*i] << 24 | (uint32_t)p[4*i+1] << 16 | (uint32_t)p[4*i+2] << 8 | p[4*i+3];
    for (i = 16; i < 64; i++)
        w[i] = w[i-16] + (ROR(w[i-15], 7) ^ ROR(w[i-15], 18) ^ (w[i-15] >> 3)) + w[i-7] + (ROR(w[i-2], 17) ^ ROR(w[i-2], 19) ^ (w[i-2] >> 10));
    memcpy(a, s->h, sizeof a);
    for (i = 0; i < 64; i++) {
        t1 = a[7] + (ROR(a[4], 6) ^ ROR(a[4], 11) ^ ROR(a[4], 25)) + ((a[4] & a[5]) ^ (~a[4] & a[6])) + K256[i] + w[i];
        t2 = (ROR(a[0], 2) ^ ROR(a[0], 13) ^ ROR(a[0], 22)) + ((a[0] & a[1]) ^ (a[0] & a[2]) ^ (a[1] & a[2]));
        memmove(a + 1, a, 7 * sizeof(uint32_t));
        a[4] += t1;
        a[0] = t1 + t2;
    }
    for (i = 0; i < 8; i++) s->h[i] += a[i];
}
static void sha_init(sha256 *s) {
    static const uint32_t iv[8] = {0x6a09e667,0xbb67ae85,0x3c6ef372,0xa54ff53a,0x510e527f,0x9b05688c,0x1f83d9ab,0x5be0cd19};
    memcpy(s->h, iv, sizeof iv); s->len = 0; s->used = 0;
}
static void sha_update(sha256 *s, const void *data, size_t n) {
    const uint8_t *p = data;
    s->len += n;
    while (n--) { s->buf[s->used++] = *p++; if (s->used == 64) { sha_block(s, s->buf); s->used = 0; } }
}
static void sha_final(sha256 *s, uint8_t out[32]) {
    uint64_t bits = s->len * 8;
    uint8_t pad = 0x80, len[8];
    int i;
    sha_update(s, &pad, 1);
    pad = 0;
    while (s->used != 56) sha_update(s, &pad, 1);
    for (i = 0; i < 8; i++) len[i] = (uint8_t)(bits >> (56 - 8 * i));
    sha_update(s, len, 8);
    for (i = 0; i < 32; i++) out[i] = (uint8_t)(s->h[i / 4] >> (24 - 8 * (i % 4)));
}

/* Copies a Java byte[] into a C string, dropping trailing NULs. */
static void to_cstr(JNIEnv *env, jbyteArray arr, char *out, size_t cap) {
    jsize n = arr ? (*env)->GetArrayLength(env, arr) : 0;
    if ((size_t)n >= cap) n = (jsize)cap - 1;
    if (n > 0) (*env)->GetByteArrayRegion(env, arr, 0, n, (jbyte *)out);
    out[n] = 0;
}

static jobjectArray result(JNIEnv *env, const char *status, const uint8_t *data, jsize n) {
    jobjectArray res = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "[B"), NULL);
    jbyteArray s = (*env)->NewByteArray(env, (jsize)strlen(status));
    jbyteArray d = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, s, 0, (jsize)strlen(status), (const jbyte *)status);
    if (n > 0) (*env)->SetByteArrayRegion(env, d, 0, n, (const jbyte *)data);
    (*env)->SetObjectArrayElement(env, res, 0, s);
    (*env)->SetObjectArrayElement(env, res, 1, d);
    return res;
}

static void id_key(const uint8_t pkm_hash[32], const char *id, uint8_t key[32]) {
    sha256 s;
    sha_init(&s); sha_update(&s, MASTER, sizeof MASTER); sha_update(&s, pkm_hash, 32); sha_update(&s, id, strlen(id)); sha_final(&s, key);
}

/* XORs data with the keystream of (key, nonce) and gives the tag over the wrapped bytes. */
static void wrap(const uint8_t key[32], const uint8_t nonce[16], uint8_t *data, size_t n, const uint8_t *wrapped, uint8_t tag[32]) {
    uint8_t block[32];
    uint32_t ctr;
    size_t i;
    sha256 s;
    for (i = 0; i < n; i++) {
        if (i % 32 == 0) {
            ctr = (uint32_t)(i / 32);
            sha_init(&s); sha_update(&s, key, 32); sha_update(&s, nonce, 16); sha_update(&s, &ctr, 4); sha_final(&s, block);
        }
        data[i] ^= block[i % 32];
    }
    sha_init(&s); sha_update(&s, key, 32); sha_update(&s, nonce, 16); sha_update(&s, wrapped, n); sha_final(&s, tag);
}

static void card_path(char *out, size_t cap) {
    size_t i, n = (size_t)snprintf(out, cap, "%scard_", g_dir);
    for (i = 0; g_id[i] && n + 3 < cap; i++) n += (size_t)snprintf(out + n, cap - n, "%02x", (uint8_t)g_id[i]);
}

JNIEXPORT jint JNICALL Java_com_calleza_developer_cpk_GMIot_initDevice(JNIEnv *env, jobject self, jbyteArray vendor, jbyteArray dir) {
    to_cstr(env, vendor, g_id, sizeof g_id);
    to_cstr(env, dir, g_dir, sizeof g_dir);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_calleza_developer_cpk_GMIot_openDevice(JNIEnv *env, jobject self, jbyteArray vendor, jbyteArray dir) {
    to_cstr(env, vendor, g_id, sizeof g_id);
    to_cstr(env, dir, g_dir, sizeof g_dir);
    return g_id[0] ? 0 : -1;
}

/* The key request names the id (hex of its bytes). */
JNIEXPORT jobjectArray JNICALL Java_com_calleza_developer_cpk_GMIot_genKeyRequest(JNIEnv *env, jobject self, jbyteArray deviceId) {
    char id[256], hex[512];
    size_t i;
    to_cstr(env, deviceId, id, sizeof id);
    for (i = 0; id[i]; i++) sprintf(hex + 2 * i, "%02x", (uint8_t)id[i]);
    hex[2 * i] = 0;
    return result(env, "0", (const uint8_t *)hex, (jsize)strlen(hex));
}

JNIEXPORT jobjectArray JNICALL Java_com_calleza_developer_cpk_GMIot_writeKeyCard(JNIEnv *env, jobject self, jbyteArray card, jboolean last) {
    char path[2048];
    jsize n = card ? (*env)->GetArrayLength(env, card) : 0;
    jbyte *bytes;
    FILE *f;
    if (!g_id[0] || n == 0) return result(env, "-1", NULL, 0);
    card_path(path, sizeof path);
    if (!(f = fopen(path, "wb"))) return result(env, "-1", NULL, 0);
    bytes = (*env)->GetByteArrayElements(env, card, NULL);
    fwrite(bytes, 1, (size_t)n, f);
    (*env)->ReleaseByteArrayElements(env, card, bytes, JNI_ABORT);
    fclose(f);
    return result(env, "0", NULL, 0);
}

JNIEXPORT jobjectArray JNICALL Java_com_calleza_developer_cpk_GMIot_makeEnvelope(JNIEnv *env, jobject self, jbyteArray pkm, jbyteArray deviceId, jbyteArray fileKey) {
    char id[256], hex[2 * (64 + 256) + 1];
    uint8_t raw[64 + 256], key[32], tag[32], *data = raw + 64;
    jsize n = fileKey ? (*env)->GetArrayLength(env, fileKey) : 0, pn = pkm ? (*env)->GetArrayLength(env, pkm) : 0;
    jbyte *pkmBytes;
    sha256 s;
    FILE *rnd;
    size_t i;
    to_cstr(env, deviceId, id, sizeof id);
    if (!id[0] || pn == 0 || n <= 0 || n > 256) return result(env, "-1", NULL, 0);
    pkmBytes = (*env)->GetByteArrayElements(env, pkm, NULL);
    sha_init(&s); sha_update(&s, pkmBytes, (size_t)pn); sha_final(&s, raw);
    (*env)->ReleaseByteArrayElements(env, pkm, pkmBytes, JNI_ABORT);
    if (!(rnd = fopen("/dev/urandom", "rb")) || fread(raw + 32, 1, 16, rnd) != 16) return result(env, "-1", NULL, 0);
    fclose(rnd);
    (*env)->GetByteArrayRegion(env, fileKey, 0, n, (jbyte *)data);
    id_key(raw, id, key);
    wrap(key, raw + 32, data, (size_t)n, data, tag);
    memcpy(raw + 48, tag, 16);
    for (i = 0; i < 64 + (size_t)n; i++) sprintf(hex + 2 * i, "%02x", raw[i]);
    return result(env, "0", (const uint8_t *)hex, (jsize)(2 * (64 + n)));
}

JNIEXPORT jobjectArray JNICALL Java_com_calleza_developer_cpk_GMIot_openEnvelope(JNIEnv *env, jobject self, jbyteArray envelope) {
    char hex[2 * (64 + 256) + 1], path[2048];
    uint8_t raw[64 + 256], key[32], tag[32], *data = raw + 64;
    size_t i, len;
    unsigned int b;
    FILE *f;
    to_cstr(env, envelope, hex, sizeof hex);
    len = strlen(hex) / 2;
    card_path(path, sizeof path);
    if (!g_id[0] || !(f = fopen(path, "rb"))) return result(env, "-2", NULL, 0);
    fclose(f);
    if (len <= 64 || strlen(hex) % 2) return result(env, "-3", NULL, 0);
    for (i = 0; i < len; i++) { if (sscanf(hex + 2 * i, "%2x", &b) != 1) return result(env, "-3", NULL, 0); raw[i] = (uint8_t)b; }
    id_key(raw, g_id, key);
    {
        sha256 s;
        sha_init(&s); sha_update(&s, key, 32); sha_update(&s, raw + 32, 16); sha_update(&s, data, len - 64); sha_final(&s, tag);
    }
    if (memcmp(tag, raw + 48, 16) != 0) return result(env, "-3", NULL, 0);
    wrap(key, raw + 32, data, len - 64, data, tag);
    return result(env, "0", data, (jsize)(len - 64));
}
