/*
 * Stand-in for the native library "sds-license" that com.fenterel.keys.jni.SdsJniKeys and
 * com.fenterel.jni.sds.SdsJniKeys load. The real library is not available; this one makes keys
 * of its own from the package name of the context it is given (an FNV-1a hash), so each
 * package gets stable keys of the expected shape. It holds and decodes no secret.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

static uint64_t hash_package(JNIEnv *env, jobject context, const char *salt) {
    uint64_t h = 1469598103934665603ULL;
    const char *p;
    for (p = salt; *p; p++) {
        h = (h ^ (unsigned char) *p) * 1099511628211ULL;
    }
    if (context != NULL) {
        jclass cls = (*env)->GetObjectClass(env, context);
        jmethodID mid = (*env)->GetMethodID(env, cls, "getPackageName", "()Ljava/lang/String;");
        jstring name = mid ? (jstring) (*env)->CallObjectMethod(env, context, mid) : NULL;
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            name = NULL;
        }
        if (name != NULL) {
            const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
            for (p = chars; *p; p++) {
                h = (h ^ (unsigned char) *p) * 1099511628211ULL;
            }
            (*env)->ReleaseStringUTFChars(env, name, chars);
        }
    }
    return h;
}

static jstring hex_key(JNIEnv *env, jobject context, const char *salt) {
    char buf[17];
    snprintf(buf, sizeof buf, "%016llx", (unsigned long long) hash_package(env, context, salt));
    return (*env)->NewStringUTF(env, buf);
}

static jbyteArray aes_key(JNIEnv *env, jobject context) {
    jbyte bytes[16];
    uint64_t a = hash_package(env, context, "aes-1"), b = hash_package(env, context, "aes-2");
    int i;
    for (i = 0; i < 8; i++) {
        bytes[i] = (jbyte) (a >> (8 * i));
        bytes[8 + i] = (jbyte) (b >> (8 * i));
    }
    jbyteArray out = (*env)->NewByteArray(env, 16);
    (*env)->SetByteArrayRegion(env, out, 0, 16, bytes);
    return out;
}

static jcharArray signature_md5(JNIEnv *env, jobject context, jstring pkg) {
    char buf[33];
    jchar chars[32];
    const char *name = pkg ? (*env)->GetStringUTFChars(env, pkg, NULL) : "";
    int i;
    snprintf(buf, sizeof buf, "%016llx%016llx", (unsigned long long) hash_package(env, NULL, name),
             (unsigned long long) hash_package(env, context, name));
    if (pkg) {
        (*env)->ReleaseStringUTFChars(env, pkg, name);
    }
    for (i = 0; i < 32; i++) {
        chars[i] = (jchar) buf[i];
    }
    jcharArray out = (*env)->NewCharArray(env, 32);
    (*env)->SetCharArrayRegion(env, out, 0, 32, chars);
    return out;
}

#define KEYS(P) \
JNIEXPORT jstring JNICALL P##getTotoroSecurityKeyNative(JNIEnv *e, jclass c, jobject x) { return hex_key(e, x, "totoro"); } \
JNIEXPORT jstring JNICALL P##getHancockSecurityKeyNative(JNIEnv *e, jclass c, jobject x) { return hex_key(e, x, "hancock"); } \
JNIEXPORT jstring JNICALL P##getPikachuSecurityKeyNative(JNIEnv *e, jclass c, jobject x) { return hex_key(e, x, "pikachu"); } \
JNIEXPORT jstring JNICALL P##getNarutoSecurityKeyNative(JNIEnv *e, jclass c, jobject x) { return hex_key(e, x, "naruto"); } \
JNIEXPORT jstring JNICALL P##getCollectShellSecurityKeyNative(JNIEnv *e, jclass c, jobject x) { return hex_key(e, x, "collect"); } \
JNIEXPORT jstring JNICALL P##getArslanSecurityKeyNative(JNIEnv *e, jclass c, jobject x) { return hex_key(e, x, "arslan"); } \
JNIEXPORT jstring JNICALL P##getSdsSdkSecurityKeyNative(JNIEnv *e, jclass c, jobject x) { return hex_key(e, x, "sdssdk"); } \
JNIEXPORT jstring JNICALL P##getChihiroSecurityKeyNative(JNIEnv *e, jclass c, jobject x) { return hex_key(e, x, "chihiro"); } \
JNIEXPORT jstring JNICALL P##getRSAPublicKey(JNIEnv *e, jclass c, jobject x) { return hex_key(e, x, "rsa"); } \
JNIEXPORT jstring JNICALL P##getDESKeyNative(JNIEnv *e, jclass c, jobject x) { return hex_key(e, x, "des"); } \
JNIEXPORT jbyteArray JNICALL P##getAESKeyNative(JNIEnv *e, jclass c, jobject x) { return aes_key(e, x); } \
JNIEXPORT jcharArray JNICALL P##getPkgSignatureMD5(JNIEnv *e, jclass c, jobject x, jstring p) { return signature_md5(e, x, p); }

KEYS(Java_com_fenterel_keys_jni_SdsJniKeys_)
KEYS(Java_com_fenterel_jni_sds_SdsJniKeys_)
