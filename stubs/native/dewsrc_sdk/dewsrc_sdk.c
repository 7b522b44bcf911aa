/*
 * Stand-in for the picture library "dewsrc_sdk" (com.zenvetia.dewsrc.JNISDK_DEWSRC): RotateImage
 * turns the JPEG it is given clockwise by a multiple of 90 degrees and writes it, as JPEG, to the
 * named file. The callers pass (jpeg, degrees, file path); reading and writing go through Debian's
 * Leptonica, which uses libjpeg.
 */
#include <jni.h>
#include <stdlib.h>

#include <leptonica/allheaders.h>

JNIEXPORT jint JNICALL Java_com_zenvetia_dewsrc_JNISDK_1DEWSRC_RotateImage(JNIEnv *env, jclass cls,
        jbyteArray jpeg, jint degrees, jbyteArray outPath)
{
    jsize n = (*env)->GetArrayLength(env, jpeg);
    jbyte *data = (*env)->GetByteArrayElements(env, jpeg, NULL);
    PIX *pix = pixReadMem((const l_uint8 *) data, n);
    (*env)->ReleaseByteArrayElements(env, jpeg, data, JNI_ABORT);
    if (pix == NULL) {
        return -1;
    }
    int quads = ((degrees % 360) + 360) % 360 / 90;
    PIX *out = quads ? pixRotateOrth(pix, quads) : pixClone(pix);
    pixDestroy(&pix);
    n = (*env)->GetArrayLength(env, outPath);
    char *path = malloc(n + 1);
    (*env)->GetByteArrayRegion(env, outPath, 0, n, (jbyte *) path);
    path[n] = 0;
    int rc = pixWriteJpeg(path, out, 95, 0);
    free(path);
    pixDestroy(&out);
    return rc == 0 ? 0 : -1;
}
