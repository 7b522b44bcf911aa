/*
 * Stand-in for the business-card library "icard_sdk" (com.zenvetia.bcr.JNISDK). CreateBinarize
 * takes the card's JPEG; ScanEye_BizCard reads one field in the rectangle the user framed
 * (left, top, right, bottom, as the callers pass them) through Debian's Tesseract, and writes
 * the field's text, ended by a 0, into the caller's char array. Telephone numbers keep their
 * digits and signs, an e-mail field its address and a web field its address; other fields keep
 * the text, lines joined by spaces.
 */
#include <ctype.h>
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#include <leptonica/allheaders.h>
#include <tesseract/capi.h>

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static PIX *g_card = NULL;

enum { F_PHONE = 0x13bf, F_FAX = 0x13c0, F_MOBILE = 0x13c2, F_EMAIL = 0x13c3, F_WEB = 0x13c5 };

/* Tesseract language of the library's language codes. */
static const char *lang_of(int code)
{
    static const char *names[] = {
        "chi_tra", "chi_tra", "chi_sim", "eng", "deu", "fra", "ita", "spa", "nor", "hun", "pol",
        "swe", "nld", "tur", "rus", "jpn", "kor", "dan", "fin", "por", "ell", "por", "spa", "ces",
        "slk"
    };
    return (code >= 0 && code < (int) (sizeof(names) / sizeof(names[0]))) ? names[code] : "eng";
}

JNIEXPORT void JNICALL Java_com_zenvetia_bcr_JNISDK_Connect(JNIEnv *env, jclass cls, jbyteArray path)
{
    /* The recognition data is Tesseract's own. */
}

JNIEXPORT void JNICALL Java_com_zenvetia_bcr_JNISDK_Disconnect(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jint JNICALL Java_com_zenvetia_bcr_JNISDK_CreateBinarize(JNIEnv *env, jclass cls,
        jbyteArray jpeg, jbyte colorMode, jint len)
{
    jsize n = (*env)->GetArrayLength(env, jpeg);
    jbyte *data = (*env)->GetByteArrayElements(env, jpeg, NULL);
    PIX *pix = pixReadMem((const l_uint8 *) data, n);
    (*env)->ReleaseByteArrayElements(env, jpeg, data, JNI_ABORT);
    PIX *gray = pix ? pixConvertTo8(pix, 0) : NULL;
    pixDestroy(&pix);
    pthread_mutex_lock(&g_lock);
    pixDestroy(&g_card);
    g_card = gray;
    pthread_mutex_unlock(&g_lock);
    return gray ? 0 : -1;
}

JNIEXPORT void JNICALL Java_com_zenvetia_bcr_JNISDK_DeleteBinarize(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&g_lock);
    pixDestroy(&g_card);
    pthread_mutex_unlock(&g_lock);
}

/* The text of the picture, lines joined by single spaces; NULL when Tesseract cannot run. */
static char *read_text(PIX *pix, int langCode)
{
    TessBaseAPI *api = TessBaseAPICreate();
    char want[64] = "eng";
    const char *lang = lang_of(langCode);
    if (TessBaseAPIInit3(api, NULL, "eng") != 0) {
        TessBaseAPIDelete(api);
        return NULL;
    }
    if (strcmp(lang, "eng") != 0) {
        char path[1024];
        const char *dir = TessBaseAPIGetDatapath(api);
        snprintf(path, sizeof(path), "%s/%s.traineddata", dir ? dir : ".", lang);
        if (access(path, R_OK) == 0) {
            snprintf(want, sizeof(want), "%s+eng", lang);
            if (TessBaseAPIInit3(api, NULL, want) != 0) {
                TessBaseAPIInit3(api, NULL, "eng");
            }
        }
    }
    TessBaseAPISetPageSegMode(api, PSM_SINGLE_BLOCK);
    TessBaseAPISetImage2(api, pix);
    TessBaseAPISetSourceResolution(api, 300);
    char *text = TessBaseAPIGetUTF8Text(api);
    char *copy = NULL;
    if (text != NULL) {
        size_t n = strlen(text);
        copy = malloc(n + 1);
        size_t o = 0;
        for (size_t i = 0; i < n; i++) {
            char c = text[i] == '\n' || text[i] == '\t' ? ' ' : text[i];
            if (c == ' ' && (o == 0 || copy[o - 1] == ' ')) continue;
            copy[o++] = c;
        }
        while (o > 0 && copy[o - 1] == ' ') o--;
        copy[o] = 0;
        TessDeleteText(text);
    }
    TessBaseAPIEnd(api);
    TessBaseAPIDelete(api);
    return copy;
}

/* Keeps of the text what the field holds; works in place. */
static void keep_field(char *text, int field)
{
    if (field == F_PHONE || field == F_FAX || field == F_MOBILE) {
        size_t o = 0;
        for (size_t i = 0; text[i]; i++) {
            if (isdigit((unsigned char) text[i]) || strchr("+-() ", text[i])) text[o++] = text[i];
        }
        while (o > 0 && text[o - 1] == ' ') o--;
        text[o] = 0;
        size_t s = 0;
        while (text[s] == ' ') s++;
        memmove(text, text + s, strlen(text + s) + 1);
    } else if (field == F_EMAIL || field == F_WEB) {
        char *tok = strtok(text, " ");
        char *found = NULL;
        for (; tok != NULL && found == NULL; tok = strtok(NULL, " ")) {
            if (field == F_EMAIL ? strchr(tok, '@') != NULL
                                 : (strstr(tok, "www") != NULL || strstr(tok, "http") != NULL || strchr(tok, '.') != NULL)) {
                found = tok;
            }
        }
        if (found == NULL) {
            text[0] = 0;
        } else {
            memmove(text, found, strlen(found) + 1);
            size_t n = strlen(text);
            while (n > 0 && strchr(".,;:", text[n - 1])) text[--n] = 0;
        }
    }
}

/* Reads one field in the rectangle; returns the length of the text written. */
JNIEXPORT jint JNICALL Java_com_zenvetia_bcr_JNISDK_ScanEye_1BizCard(JNIEnv *env, jclass cls,
        jcharArray out, jbyte angle, jbyte lang1, jbyte lang2, jchar option,
        jint left, jint top, jint right, jint bottom)
{
    jsize cap = (*env)->GetArrayLength(env, out);
    pthread_mutex_lock(&g_lock);
    PIX *field = NULL;
    if (g_card != NULL) {
        int quads = ((angle % 4) + 4) % 4;
        PIX *card = quads ? pixRotateOrth(g_card, quads) : pixClone(g_card);
        int l = left < right ? left : right, r = left < right ? right : left;
        int t = top < bottom ? top : bottom, b = top < bottom ? bottom : top;
        BOX *box = boxCreate(l, t, r - l, b - t);
        field = box ? pixClipRectangle(card, box, NULL) : NULL;
        boxDestroy(&box);
        pixDestroy(&card);
    }
    pthread_mutex_unlock(&g_lock);
    char *text = field ? read_text(field, lang1) : NULL;
    pixDestroy(&field);
    if (text == NULL) {
        return -1;
    }
    keep_field(text, option);
    jchar *chars = calloc(cap > 0 ? cap : 1, sizeof(jchar));
    jint n = 0;
    const unsigned char *p = (const unsigned char *) text;
    while (*p && n < cap - 1) {
        unsigned int c = *p++;
        int extra = c >= 0xF0 ? 3 : c >= 0xE0 ? 2 : c >= 0xC0 ? 1 : 0;
        c &= extra == 3 ? 0x07 : extra == 2 ? 0x0F : extra == 1 ? 0x1F : 0x7F;
        while (extra-- > 0 && (*p & 0xC0) == 0x80) c = (c << 6) | (*p++ & 0x3F);
        if (c < 0x10000) chars[n++] = (jchar) c;
    }
    (*env)->SetCharArrayRegion(env, out, 0, cap, chars);
    free(chars);
    free(text);
    return n;
}
