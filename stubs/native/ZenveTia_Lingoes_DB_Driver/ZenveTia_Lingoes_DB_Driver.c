/*
 * Plain stand-in for the "ZenveTia_Lingoes_DB_Driver" library (com.zenvetia.Lingoes.JNISDK_Lingoes),
 * the reader of Lingoes .ld2 dictionaries. The .ld2 format is closed, so nothing is converted or
 * opened here: no files are generated (null), opening fails (-1) and lookups find nothing (null).
 * That lets LingoesDict's code run on to its failed-import and no-result paths.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_zenvetia_Lingoes_JNISDK_1Lingoes_generateInflatedAndIndexFileWithLD2File(JNIEnv *env,
        jclass cls, jstring ld2, jstring inflated, jstring description, jstring idx, jstring inflatedRow)
{
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_zenvetia_Lingoes_JNISDK_1Lingoes_openIdxFileAndInflatedFileMapping(JNIEnv *env,
        jclass cls, jstring idx, jstring inflated, jstring idxRow, jstring inflatedRow)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_zenvetia_Lingoes_JNISDK_1Lingoes_closeIdxFileAndInflatedFileMapping(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_zenvetia_Lingoes_JNISDK_1Lingoes_lookUpPhrases(JNIEnv *env, jclass cls, jstring input)
{
    return NULL;
}
