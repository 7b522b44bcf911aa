/*
 * Plain stand-in for the "PPTranslate" library (com.zenvetia.jni.PPTranslateCollins), the decoder
 * of the Collins dictionaries. Those dictionaries are a closed format that is bought and
 * downloaded, so nothing is decoded here: the output stays empty and the input-data error is
 * returned, which lets CollinsEngine's code run on to its no-result path.
 */
#include <jni.h>

#define ERROR_INPUT_DATA (-307)

JNIEXPORT jint JNICALL Java_com_zenvetia_jni_PPTranslateCollins_getTranslate(JNIEnv *env, jclass cls,
        jbyteArray words, jint wordCount, jbyteArray trans)
{
    return ERROR_INPUT_DATA;
}
