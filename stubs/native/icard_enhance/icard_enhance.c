/*
 * Stand-in for the image enhancement library "icard_enhance" (com.zenvetia.enhance.JNISDK_ENHANCE).
 * It works on the JPEG it is given, through Debian's Leptonica (which reads and writes JPEG with
 * libjpeg): corner finding answers the picture's own corners, QuardToRect straightens the chosen
 * four-corner frame into a rectangle, LightCorrect evens out the lighting, AutoImageProcess does
 * both into a file. Corners come as eight ints in the callers' order: left-bottom, right-bottom,
 * left-top, right-top, each as x, y.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#include <leptonica/allheaders.h>

static PIX *read_jpeg(JNIEnv *env, jbyteArray jpeg)
{
    jsize n = (*env)->GetArrayLength(env, jpeg);
    jbyte *data = (*env)->GetByteArrayElements(env, jpeg, NULL);
    PIX *pix = pixReadMem((const l_uint8 *) data, n);
    (*env)->ReleaseByteArrayElements(env, jpeg, data, JNI_ABORT);
    return pix;
}

/* Encodes the picture as JPEG into the Java array; lowers the quality until it fits. Returns
 * the byte count, or -1. */
static jint write_jpeg(JNIEnv *env, PIX *pix, jbyteArray out)
{
    jsize cap = (*env)->GetArrayLength(env, out);
    for (int quality = 90; quality >= 30; quality -= 15) {
        l_uint8 *data = NULL;
        size_t size = 0;
        if (pixWriteMemJpeg(&data, &size, pix, quality, 0) != 0) {
            return -1;
        }
        if ((jsize) size <= cap) {
            (*env)->SetByteArrayRegion(env, out, 0, (jsize) size, (const jbyte *) data);
            free(data);
            return (jint) size;
        }
        free(data);
    }
    return -1;
}

static double dist(const jint *p, int a, int b)
{
    double dx = p[2 * a] - p[2 * b], dy = p[2 * a + 1] - p[2 * b + 1];
    return sqrt(dx * dx + dy * dy);
}

/* The frame's inside as an upright rectangle, sampled between its four corners. */
static PIX *straighten(PIX *src, const jint *c)
{
    enum { LB = 0, RB = 1, LT = 2, RT = 3 };
    PIX *pix = pixConvertTo32(src);
    if (pix == NULL) {
        return NULL;
    }
    int w = (int) fmax(dist(c, LT, RT), dist(c, LB, RB));
    int h = (int) fmax(dist(c, LT, LB), dist(c, RT, RB));
    if (w < 1 || h < 1) {
        pixDestroy(&pix);
        return NULL;
    }
    int sw = pixGetWidth(pix), sh = pixGetHeight(pix), swpl = pixGetWpl(pix);
    PIX *out = pixCreate(w, h, 32);
    l_uint32 *sdata = pixGetData(pix), *ddata = pixGetData(out);
    int dwpl = pixGetWpl(out);
    for (int y = 0; y < h; y++) {
        double v = h > 1 ? (double) y / (h - 1) : 0;
        for (int x = 0; x < w; x++) {
            double u = w > 1 ? (double) x / (w - 1) : 0;
            double topX = c[2 * LT] + (c[2 * RT] - c[2 * LT]) * u;
            double topY = c[2 * LT + 1] + (c[2 * RT + 1] - c[2 * LT + 1]) * u;
            double botX = c[2 * LB] + (c[2 * RB] - c[2 * LB]) * u;
            double botY = c[2 * LB + 1] + (c[2 * RB + 1] - c[2 * LB + 1]) * u;
            int sx = (int) (topX + (botX - topX) * v + 0.5);
            int sy = (int) (topY + (botY - topY) * v + 0.5);
            if (sx < 0) sx = 0;
            if (sy < 0) sy = 0;
            if (sx >= sw) sx = sw - 1;
            if (sy >= sh) sy = sh - 1;
            ddata[y * dwpl + x] = sdata[sy * swpl + sx];
        }
    }
    pixDestroy(&pix);
    return out;
}

static void corners_of(JNIEnv *env, jintArray corner, jint *c)
{
    memset(c, 0, 8 * sizeof(jint));
    jsize n = (*env)->GetArrayLength(env, corner);
    (*env)->GetIntArrayRegion(env, corner, 0, n < 8 ? n : 8, c);
}

/* The picture's own corners. */
JNIEXPORT jint JNICALL Java_com_zenvetia_enhance_JNISDK_1ENHANCE_HoughTrans_1Color(JNIEnv *env, jclass cls,
        jbyteArray data, jint mode, jintArray inputPoint)
{
    jsize n = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    l_int32 format, w = 0, h = 0, bps, spp, iscmap;
    l_int32 rc = pixReadHeaderMem((const l_uint8 *) bytes, n, &format, &w, &h, &bps, &spp, &iscmap);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    if (rc != 0 || w <= 0 || h <= 0) {
        return -1;
    }
    jint c[8] = { 0, h - 1, w - 1, h - 1, 0, 0, w - 1, 0 };
    (*env)->SetIntArrayRegion(env, inputPoint, 0, 8, c);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zenvetia_enhance_JNISDK_1ENHANCE_QuardToRect(JNIEnv *env, jclass cls,
        jbyteArray rgba, jint mode, jintArray inputPoint, jbyteArray outdata)
{
    jint c[8];
    corners_of(env, inputPoint, c);
    PIX *pix = read_jpeg(env, rgba);
    if (pix == NULL) {
        return -1;
    }
    PIX *out = straighten(pix, c);
    pixDestroy(&pix);
    if (out == NULL) {
        return -1;
    }
    jint size = write_jpeg(env, out, outdata);
    pixDestroy(&out);
    return size;
}

/* The picture divided by its smoothed background, so shadows and uneven light fade out. */
static PIX *light(PIX *pix)
{
    PIX *src = pixGetDepth(pix) == 8 || pixGetDepth(pix) == 32 ? pixClone(pix) : pixConvertTo32(pix);
    PIX *out = pixBackgroundNormSimple(src, NULL, NULL);
    pixDestroy(&src);
    return out;
}

JNIEXPORT jint JNICALL Java_com_zenvetia_enhance_JNISDK_1ENHANCE_LightCorrect(JNIEnv *env, jclass cls,
        jbyteArray jpeg, jint mode, jbyteArray aeData)
{
    PIX *pix = read_jpeg(env, jpeg);
    if (pix == NULL) {
        return -1;
    }
    PIX *out = light(pix);
    pixDestroy(&pix);
    if (out == NULL) {
        return -1;
    }
    jint size = write_jpeg(env, out, aeData);
    pixDestroy(&out);
    return size;
}

/* Straightens the frame (option 1), and evens the light too (option 3), into the file named by
 * outdataPIP_DST; a black-and-white copy goes to outdataPIP_SRC when that names a file. */
JNIEXPORT jint JNICALL Java_com_zenvetia_enhance_JNISDK_1ENHANCE_AutoImageProcess(JNIEnv *env, jclass cls,
        jbyteArray jpeg, jint color, jint option, jintArray corner, jbyteArray binaryPath, jbyteArray outPath, jint eEnable)
{
    jint c[8];
    corners_of(env, corner, c);
    PIX *pix = read_jpeg(env, jpeg);
    if (pix == NULL) {
        return -1;
    }
    PIX *out = straighten(pix, c);
    pixDestroy(&pix);
    if (out != NULL && (option & 2)) {
        PIX *lit = light(out);
        pixDestroy(&out);
        out = lit;
    }
    if (out == NULL) {
        return -1;
    }
    jsize n = (*env)->GetArrayLength(env, outPath);
    char *path = malloc(n + 1);
    (*env)->GetByteArrayRegion(env, outPath, 0, n, (jbyte *) path);
    path[n] = 0;
    int rc = pixWriteJpeg(path, out, 90, 0);
    free(path);
    n = (*env)->GetArrayLength(env, binaryPath);
    if (rc == 0 && n > 0) {
        char *bpath = malloc(n + 1);
        (*env)->GetByteArrayRegion(env, binaryPath, 0, n, (jbyte *) bpath);
        bpath[n] = 0;
        PIX *gray = pixConvertTo8(out, 0);
        PIX *bin = gray ? pixThresholdToBinary(gray, 128) : NULL;
        if (bin != NULL) {
            pixWrite(bpath, bin, IFF_PNG);
        }
        pixDestroy(&bin);
        pixDestroy(&gray);
        free(bpath);
    }
    pixDestroy(&out);
    return rc == 0 ? 0 : -1;
}
