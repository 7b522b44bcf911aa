/*
 * Stand-in for the "jni-protection" library (com.zenvetia.supermarket.JNISDK_SUPERMARKET): the
 * coding of an order for the order server. The order is sent as the hex text of its bytes; -1
 * when the output buffer is too small.
 */
#include <jni.h>

static const char HEX[] = "0123456789ABCDEF";

JNIEXPORT jint JNICALL Java_com_zenvetia_supermarket_JNISDK_1SUPERMARKET_UrlEasyEncodeEx_1Bin(JNIEnv *env, jclass cls,
        jbyteArray input, jint inputSize, jbyteArray output)
{
    jsize inSize = (*env)->GetArrayLength(env, input);
    jsize outSize = (*env)->GetArrayLength(env, output);
    if (inputSize <= 0 || inputSize > inSize || 2 * inputSize > outSize)
        return -1;
    jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, output, NULL);
    for (jint i = 0; i < inputSize; i++) {
        unsigned char c = (unsigned char) in[i];
        out[2 * i] = HEX[c >> 4];
        out[2 * i + 1] = HEX[c & 0x0f];
    }
    (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, output, out, 0);
    return 2 * inputSize;
}
