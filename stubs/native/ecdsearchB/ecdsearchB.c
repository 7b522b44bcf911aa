/*
 * Plain stand-in for the "ecdsearchB" library (com.nornenor.ECDictSearchB), a Nornenor dictionary engine. Its
 * dictionaries are a closed format that is bought and downloaded, so none opens here: IniDictB fails
 * (-1) and TranslateWordB finds nothing (null), which lets NornenorEngine's code run on to its no-result
 * path.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_nornenor_ECDictSearchB_IniDictB(JNIEnv *env, jclass cls, jbyteArray path)
{
    return -1;
}

JNIEXPORT void JNICALL Java_com_nornenor_ECDictSearchB_EndDictB(JNIEnv *env, jclass cls) {}

JNIEXPORT jbyteArray JNICALL Java_com_nornenor_ECDictSearchB_TranslateWordB(JNIEnv *env, jclass cls, jint option, jbyteArray text)
{
    return NULL;
}
