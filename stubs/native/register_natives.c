/*
 * Stand-in for the native library "RegisterNatives" that
 * com.fenterel.totoro.utils.emulatorintercept.JNIUtil loads (the device-id and emulator check).
 * The real library is not available; this one answers each call from the Android APIs through
 * JNI, as the device reports it:
 *   getimei(Context)  -> TelephonyManager.getDeviceId() of the context's phone service;
 *   serialno()        -> the android.os.Build.SERIAL field;
 *   mac(Context, int) -> the Wi-Fi MAC: WifiManager.getConnectionInfo().getMacAddress() unless it
 *                        is the placeholder 02:00:00:00:00:00 that Android 6 and later hand to
 *                        apps, else the hardware address of the network interface "wlan0".
 * Each answer is "" when the device gives none (no service, no permission, no interface).
 */
#include <jni.h>
#include <stdio.h>
#include <strings.h>
#include <string.h>

static const char *PLACEHOLDER_MAC = "02:00:00:00:00:00";

static jstring empty(JNIEnv *env) {
    return (*env)->NewStringUTF(env, "");
}

/* Clears a pending Java exception; returns 1 when there was one. */
static int failed(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

/* context.getSystemService(name), or NULL. */
static jobject system_service(JNIEnv *env, jobject context, const char *name) {
    jclass cls;
    jmethodID mid;
    jobject service;
    if (context == NULL) {
        return NULL;
    }
    cls = (*env)->GetObjectClass(env, context);
    mid = (*env)->GetMethodID(env, cls, "getSystemService", "(Ljava/lang/String;)Ljava/lang/Object;");
    if (mid == NULL || failed(env)) {
        return NULL;
    }
    service = (*env)->CallObjectMethod(env, context, mid, (*env)->NewStringUTF(env, name));
    return failed(env) ? NULL : service;
}

/* obj.method() for a method returning an object, or NULL. */
static jobject call_object(JNIEnv *env, jobject obj, const char *method, const char *signature) {
    jclass cls;
    jmethodID mid;
    jobject result;
    if (obj == NULL) {
        return NULL;
    }
    cls = (*env)->GetObjectClass(env, obj);
    mid = (*env)->GetMethodID(env, cls, method, signature);
    if (mid == NULL || failed(env)) {
        return NULL;
    }
    result = (*env)->CallObjectMethod(env, obj, mid);
    return failed(env) ? NULL : result;
}

static int is_blank(JNIEnv *env, jstring value) {
    return value == NULL || (*env)->GetStringUTFLength(env, value) == 0;
}

JNIEXPORT jstring JNICALL
Java_com_fenterel_totoro_utils_emulatorintercept_JNIUtil_getimei(JNIEnv *env, jclass clazz, jobject context) {
    jobject telephony = system_service(env, context, "phone");
    jstring imei = (jstring) call_object(env, telephony, "getDeviceId", "()Ljava/lang/String;");
    return is_blank(env, imei) ? empty(env) : imei;
}

JNIEXPORT jstring JNICALL
Java_com_fenterel_totoro_utils_emulatorintercept_JNIUtil_serialno(JNIEnv *env, jclass clazz) {
    jclass build = (*env)->FindClass(env, "android/os/Build");
    jfieldID fid;
    jstring serial;
    if (build == NULL || failed(env)) {
        return empty(env);
    }
    fid = (*env)->GetStaticFieldID(env, build, "SERIAL", "Ljava/lang/String;");
    if (fid == NULL || failed(env)) {
        return empty(env);
    }
    serial = (jstring) (*env)->GetStaticObjectField(env, build, fid);
    return is_blank(env, serial) ? empty(env) : serial;
}

/* The Wi-Fi MAC that WifiManager reports, or NULL when none or only the placeholder. */
static jstring wifi_info_mac(JNIEnv *env, jobject context) {
    jobject app = call_object(env, context, "getApplicationContext", "()Landroid/content/Context;");
    jobject wifi = system_service(env, app != NULL ? app : context, "wifi");
    jobject info = call_object(env, wifi, "getConnectionInfo", "()Landroid/net/wifi/WifiInfo;");
    jstring mac = (jstring) call_object(env, info, "getMacAddress", "()Ljava/lang/String;");
    const char *chars;
    int placeholder;
    if (is_blank(env, mac)) {
        return NULL;
    }
    chars = (*env)->GetStringUTFChars(env, mac, NULL);
    placeholder = strcasecmp(chars, PLACEHOLDER_MAC) == 0;
    (*env)->ReleaseStringUTFChars(env, mac, chars);
    return placeholder ? NULL : mac;
}

/* The hardware address of "wlan0" as aa:bb:cc:dd:ee:ff, or NULL. */
static jstring interface_mac(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "java/net/NetworkInterface");
    jmethodID by_name;
    jobject nif;
    jbyteArray address;
    jbyte bytes[32];
    char text[32 * 3 + 1];
    jsize length, i;
    if (cls == NULL || failed(env)) {
        return NULL;
    }
    by_name = (*env)->GetStaticMethodID(env, cls, "getByName", "(Ljava/lang/String;)Ljava/net/NetworkInterface;");
    if (by_name == NULL || failed(env)) {
        return NULL;
    }
    nif = (*env)->CallStaticObjectMethod(env, cls, by_name, (*env)->NewStringUTF(env, "wlan0"));
    if (failed(env) || nif == NULL) {
        return NULL;
    }
    address = (jbyteArray) call_object(env, nif, "getHardwareAddress", "()[B");
    if (address == NULL) {
        return NULL;
    }
    length = (*env)->GetArrayLength(env, address);
    if (length <= 0 || length > 32) {
        return NULL;
    }
    (*env)->GetByteArrayRegion(env, address, 0, length, bytes);
    text[0] = '\0';
    for (i = 0; i < length; i++) {
        snprintf(text + 3 * i, 4, i + 1 < length ? "%02x:" : "%02x", (unsigned char) bytes[i]);
    }
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jstring JNICALL
Java_com_fenterel_totoro_utils_emulatorintercept_JNIUtil_mac(JNIEnv *env, jclass clazz, jobject context, jint sdkver) {
    jstring mac = wifi_info_mac(env, context);
    if (mac == NULL && sdkver >= 9) {
        /* NetworkInterface.getHardwareAddress exists from API 9. */
        mac = interface_mac(env);
    }
    return mac == NULL ? empty(env) : mac;
}
