/*
 * Plain stand-in for the "ecdsearch" library (com.nornenor.ECDictSearch), a Nornenor dictionary engine. Its
 * dictionaries are a closed format that is bought and downloaded, so none opens here: IniDict fails
 * (-1) and TranslateWord finds nothing (null), which lets NornenorEngine's code run on to its no-result
 * path.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_nornenor_ECDictSearch_IniDict(JNIEnv *env, jclass cls, jbyteArray path)
{
    return -1;
}

JNIEXPORT void JNICALL Java_com_nornenor_ECDictSearch_EndDict(JNIEnv *env, jclass cls) {}

JNIEXPORT jbyteArray JNICALL Java_com_nornenor_ECDictSearch_TranslateWord(JNIEnv *env, jclass cls, jint option, jbyteArray text)
{
    return NULL;
}
