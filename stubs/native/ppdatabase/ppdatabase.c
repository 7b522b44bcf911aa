/*
 * Stand-in for the "ppdatabase" library (com.zenvetia.database.JNISDK_DATABASE): the registration
 * check of the protected data. The registration data of this product is not on this machine, so
 * the check always refuses: ERROR_ENCODE_STRING_EMPTY (-200), returned and written to the first
 * char of the message buffer.
 */
#include <jni.h>

#define ERROR_ENCODE_STRING_EMPTY (-200)

JNIEXPORT jint JNICALL Java_com_zenvetia_database_JNISDK_1DATABASE_Protection(JNIEnv *env, jclass cls,
        jbyteArray path, jcharArray times, jcharArray imei, jcharArray manufacture, jcharArray model,
        jcharArray name, jcharArray date, jint encodeMode, jcharArray encodeString)
{
    if (encodeString != NULL && (*env)->GetArrayLength(env, encodeString) > 0) {
        jchar code = (jchar) (jshort) ERROR_ENCODE_STRING_EMPTY;
        (*env)->SetCharArrayRegion(env, encodeString, 0, 1, &code);
    }
    return ERROR_ENCODE_STRING_EMPTY;
}
