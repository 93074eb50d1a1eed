/* Stand-in for the T-ID SSO library's native part (libSSO), JNIModule's natives. It holds no key
 * and no package list: no SK Telecom app is installed here, this app is a third-party app, and the
 * local encryption key is derived from the name the caller gives (FNV-1a, 16 bytes for AES-128). */
#include <jni.h>
#include <string.h>

JNIEXPORT jbyteArray JNICALL Java_tid_sktelecom_ssolib_JNIModule_getEncKey(JNIEnv *env, jclass c, jstring name) {
    const char *s = name ? (*env)->GetStringUTFChars(env, name, 0) : "";
    unsigned char key[16];
    unsigned long long h = 1469598103934665603ULL;
    for (int i = 0; i < 16; i++) {
        for (const char *p = s; *p; p++) h = (h ^ (unsigned char) *p) * 1099511628211ULL;
        h = (h ^ (unsigned long long) i) * 1099511628211ULL;
        key[i] = (unsigned char) (h >> 24);
    }
    if (name) (*env)->ReleaseStringUTFChars(env, name, s);
    jbyteArray out = (*env)->NewByteArray(env, 16);
    (*env)->SetByteArrayRegion(env, out, 0, 16, (const jbyte *) key);
    return out;
}

/* 1 is an SK Telecom app; anything else is a third-party app. */
JNIEXPORT jint JNICALL Java_tid_sktelecom_ssolib_JNIModule_AuthCheck(JNIEnv *env, jclass c, jstring certHash) {
    return 0;
}

JNIEXPORT jstring JNICALL Java_tid_sktelecom_ssolib_JNIModule_getBuildType(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "release");
}

JNIEXPORT jstring JNICALL Java_tid_sktelecom_ssolib_JNIModule_getPackageName(JNIEnv *env, jclass c, jint uid) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_tid_sktelecom_ssolib_JNIModule_getPackageList(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_tid_sktelecom_ssolib_JNIModule_getPackageListVersion(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "1");
}
