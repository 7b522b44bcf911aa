/*
 * Stand-in for the "pplite" library (com.zenvetia.lite.JNISDK_LITE): the payment and licence
 * files and the licence server's message coding. The licence data of this product is not on this
 * machine, so every payment-file and server-answer check refuses (ERROR_VERIFY_FAILED, -203) and
 * no payment file is made. A request body is sent as the hex text of its bytes.
 */
#include <jni.h>

#define ERROR_VERIFY_FAILED (-203)

static const char HEX[] = "0123456789ABCDEF";

JNIEXPORT jint JNICALL Java_com_zenvetia_lite_JNISDK_1LITE_UrlEasyEncodeEx_1Bin(JNIEnv *env, jclass cls,
        jbyteArray source, jint srcLen, jbyteArray encoded, jint encodedLen)
{
    jsize inSize = (*env)->GetArrayLength(env, source);
    jsize outSize = (*env)->GetArrayLength(env, encoded);
    if (srcLen <= 0 || srcLen > inSize || 2 * srcLen > outSize)
        return -1;
    jbyte *in = (*env)->GetByteArrayElements(env, source, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, encoded, NULL);
    for (jint i = 0; i < srcLen; i++) {
        unsigned char c = (unsigned char) in[i];
        out[2 * i] = HEX[c >> 4];
        out[2 * i + 1] = HEX[c & 0x0f];
    }
    (*env)->ReleaseByteArrayElements(env, source, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, encoded, out, 0);
    return 2 * srcLen;
}

JNIEXPORT jint JNICALL Java_com_zenvetia_lite_JNISDK_1LITE_ServerEasyDecodeEx_1Bin(JNIEnv *env, jclass cls,
        jbyteArray key, jbyteArray source, jint srcLen, jcharArray result, jint resultLen)
{
    return ERROR_VERIFY_FAILED;
}

JNIEXPORT jint JNICALL Java_com_zenvetia_lite_JNISDK_1LITE_VerifyPaymentFile(JNIEnv *env, jclass cls,
        jbyteArray path, jbyteArray account, jint length)
{
    return ERROR_VERIFY_FAILED;
}

JNIEXPORT jint JNICALL Java_com_zenvetia_lite_JNISDK_1LITE_VerifyPaymentFile2(JNIEnv *env, jclass cls,
        jbyteArray path, jcharArray md5Sum, jint md5SumLength)
{
    return ERROR_VERIFY_FAILED;
}

JNIEXPORT jint JNICALL Java_com_zenvetia_lite_JNISDK_1LITE_GeneratePaymentFile(JNIEnv *env, jclass cls,
        jbyteArray path, jbyteArray packageName, jbyteArray productId, jbyteArray account)
{
    return ERROR_VERIFY_FAILED;
}
