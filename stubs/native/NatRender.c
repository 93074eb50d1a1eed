/* Stand-in for NatSuite's native render helper (libNatRender), GLReadback's natives: the buffer
 * address and a row-by-row copy of a frame into a tightly packed RGBA buffer. */
#include <jni.h>
#include <string.h>

JNIEXPORT jlong JNICALL Java_api_natsuite_natrender_GLReadback_baseAddress(JNIEnv *env, jclass c, jobject buffer) {
    return (jlong) (*env)->GetDirectBufferAddress(env, buffer);
}

JNIEXPORT void JNICALL Java_api_natsuite_natrender_GLReadback_copyFrame(JNIEnv *env, jobject self, jobject plane, jint rowStride, jobject pixels, jint width, jint height) {
    unsigned char *src = (*env)->GetDirectBufferAddress(env, plane);
    unsigned char *dst = (*env)->GetDirectBufferAddress(env, pixels);
    if (!src || !dst) return;
    for (int y = 0; y < height; y++) memcpy(dst + (size_t) y * width * 4, src + (size_t) y * rowStride, (size_t) width * 4);
}
