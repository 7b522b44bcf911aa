/*
 * Plain stand-in for the "DreEngine_jni" library (com.evmelin.dreye.DreEngine), the DrEye
 * dictionary engine. Its dictionaries are a closed format that is bought and downloaded, so no
 * dictionary ever opens here: initEngine fails (-1), lookups find nothing and fill no buffer.
 * That lets DrEyeEngine's and DictOperation's code run on to their no-result paths.
 */
#include <jni.h>

#define NOTHING(name, ...) \
    JNIEXPORT jint JNICALL Java_com_evmelin_dreye_DreEngine_##name(JNIEnv *env, jobject obj, __VA_ARGS__) { return 0; }

JNIEXPORT jint JNICALL Java_com_evmelin_dreye_DreEngine_initEngine(JNIEnv *env, jobject obj, jstring path, jint id, jint method)
{
    return -1;
}

JNIEXPORT void JNICALL Java_com_evmelin_dreye_DreEngine_destroy(JNIEnv *env, jobject obj) {}

JNIEXPORT void JNICALL Java_com_evmelin_dreye_DreEngine_reset(JNIEnv *env, jobject obj) {}

JNIEXPORT jint JNICALL Java_com_evmelin_dreye_DreEngine_getIndexByKey(JNIEnv *env, jobject obj, jstring key, jint len, jint type)
{
    return -1;
}

NOTHING(getKeyWordByIdx, jint idx, jbyteArray dest, jint size, jint type)
NOTHING(getWordListByKey, jstring key, jint max, jint fuzzy, jbyteArray list, jint size, jint type)
NOTHING(getWordListByIdx, jint idx, jint count, jbyteArray dest, jint size, jint type)
NOTHING(getDefineByIdx, jint idx, jbyteArray dest, jint type)
NOTHING(getDefineByKey, jstring key, jbyteArray dest, jint type)
NOTHING(getKeyWordLength, jint idx, jint type)
NOTHING(getKeyCount, jint type)
NOTHING(getTone, jbyteArray data, jint size, jintArray prod)
NOTHING(getSubPage, jint sub, jint src, jbyteArray dest, jint type)
NOTHING(getSubName, jint src, jintArray codes, jbyteArray buf, jint size, jint type)
NOTHING(getSubCount, jint src)
NOTHING(getSubPageSize, jint sub, jint src, jint type)
NOTHING(scWildcard, jstring letters, jbyteArray buf, jint count, jint len, jint type)
NOTHING(scCorrect, jstring word, jbyteArray buf, jint len, jint max)
NOTHING(addNewWord, jstring word)
NOTHING(addOwerWord, jstring word, jint def1, jstring definition, jint def2, jint type)
NOTHING(getOwnerWordContent, jstring word, jbyteArray buf, jint len)
NOTHING(delOwerWord, jstring word, jint id)
NOTHING(getOwnerWord, jint id, jbyteArray buf, jint limit)
NOTHING(getOwnerWordCount, jint type)
NOTHING(importOwerWordFromFile, jstring path, jint id)
NOTHING(exportOwerWordFromFile, jstring path, jint id)

JNIEXPORT jboolean JNICALL Java_com_evmelin_dreye_DreEngine_isExistSubPage(JNIEnv *env, jobject obj, jint sub, jint src, jint type)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evmelin_dreye_DreEngine_isSCwildcard(JNIEnv *env, jobject obj, jstring letters, jint count)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evmelin_dreye_DreEngine_isSCcorrect(JNIEnv *env, jobject obj, jstring word, jint max, jint distance)
{
    return JNI_FALSE;
}
