/*
 * Plain stand-in for the "jcdsearch" library (com.nornenor.JCDictSearch), a Nornenor dictionary engine. Its
 * dictionaries are a closed format that is bought and downloaded, so none opens here: IniDictJC fails
 * (-1) and TranslateWordJC finds nothing (null), which lets NornenorEngine's code run on to its no-result
 * path.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_nornenor_JCDictSearch_IniDictJC(JNIEnv *env, jclass cls, jbyteArray path)
{
    return -1;
}

JNIEXPORT void JNICALL Java_com_nornenor_JCDictSearch_EndDictJC(JNIEnv *env, jclass cls) {}

JNIEXPORT jbyteArray JNICALL Java_com_nornenor_JCDictSearch_TranslateWordJC(JNIEnv *env, jclass cls, jint option, jstring text)
{
    return NULL;
}
