/*
 * Stand-in for the OCR engine library "ocr_engine" (com.zenvetia.ocr.JNIOCRSDK), recognition part.
 * The recognition calls hand the picture to Debian's Tesseract (libtesseract with its installed
 * language data; English is always there) and write the words and boxes it finds into the
 * caller's arrays, in the layouts the Java callers read:
 *  - a word at a point: left, top, right, bottom, the word in UTF-16 units, 0x0000, 0xFFFF,
 *    0xFFFE; a lone 0xFFFE when no word lies under the point;
 *  - a whole page (OcrDA_*): the block count, then for each block its box and line count, for
 *    each line its box and character count, for each character its box and UTF-16 code; words
 *    of a line are parted by a space character.
 * Every call takes the rotation, point and mode in the order the Java callers pass them:
 * (angle, x, y, mode). Points and boxes are in the picture turned clockwise by the angle.
 * The dictionary calls of the same library are in stardict.c.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#include <leptonica/allheaders.h>
#include <tesseract/capi.h>

#define END_MARK ((jshort) 0xFFFE)
#define SEP_MARK ((jshort) 0xFFFF)

typedef struct {
    int l, t, r, b;
    int line;   /* index into Page.lines */
    int word;   /* -1 for the space between two words */
    jchar code;
} Sym;

typedef struct {
    int l, t, r, b;
    int block;
} Line;

typedef struct {
    Sym *syms;
    int nsyms, capsyms;
    Line *lines;
    int nlines, caplines;
    int (*blocks)[4];
    int nblocks, capblocks;
} Page;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static TessBaseAPI *g_api = NULL;
static char g_api_lang[64] = "";

/* The picture of PP_CreateBitmap_*, and the page last read from it. */
static PIX *g_bitmap = NULL;
static Page g_page;
static int g_page_valid = 0;
static int g_page_angle = 0;
static int g_page_mode = 0;

/* Tesseract language of the engine's mode numbers (the low byte of the mode). */
static const char *lang_of_mode(int mode)
{
    switch (mode & 0xFF) {
    case 1: return "chi_tra";
    case 2: return "chi_sim";
    case 3: return "jpn";
    case 4: return "kor";
    case 6: return "fra";
    case 7: return "deu";
    case 8: return "nld";
    case 9: return "ita";
    case 10: return "spa";
    case 11: return "swe";
    case 12: return "por";
    case 13: return "nor";
    case 14: return "dan";
    case 15: return "fin";
    case 16: return "tur";
    case 17: return "rus";
    case 18: return "pol";
    case 19: return "hun";
    case 20: return "slv";
    case 21: return "ron";
    case 22: return "ces";
    case 23: return "slk";
    case 24: return "hrv";
    case 25: return "ell";
    case 27: return "ind";
    case 28: return "ara";
    case 30: return "vie";
    case 31: return "msa";
    case 32: return "tha";
    case 33: return "hin";
    default: return "eng";
    }
}

/* The engine, set up for the mode's language with English beside it; English alone when the
 * language's data is not installed. Call with g_lock held. */
static TessBaseAPI *engine_for(int mode)
{
    char want[64];
    const char *lang = lang_of_mode(mode);

    if (g_api == NULL) {
        g_api = TessBaseAPICreate();
        if (TessBaseAPIInit3(g_api, NULL, "eng") != 0) {
            TessBaseAPIDelete(g_api);
            g_api = NULL;
            return NULL;
        }
        strcpy(g_api_lang, "eng");
    }
    strcpy(want, "eng");
    if (strcmp(lang, "eng") != 0) {
        char path[1024];
        const char *dir = TessBaseAPIGetDatapath(g_api);
        snprintf(path, sizeof(path), "%s/%s.traineddata", dir ? dir : ".", lang);
        if (access(path, R_OK) == 0) {
            snprintf(want, sizeof(want), "%s+eng", lang);
        }
    }
    if (strcmp(want, g_api_lang) != 0) {
        if (TessBaseAPIInit3(g_api, NULL, want) != 0) {
            TessBaseAPIInit3(g_api, NULL, "eng");
            strcpy(want, "eng");
        }
        strcpy(g_api_lang, want);
    }
    TessBaseAPISetPageSegMode(g_api, PSM_AUTO);
    return g_api;
}

static void page_free(Page *pg)
{
    free(pg->syms);
    free(pg->lines);
    free(pg->blocks);
    memset(pg, 0, sizeof(*pg));
}

static void add_sym(Page *pg, int l, int t, int r, int b, int word, jchar code)
{
    if (pg->nsyms == pg->capsyms) {
        pg->capsyms = pg->capsyms ? pg->capsyms * 2 : 256;
        pg->syms = realloc(pg->syms, pg->capsyms * sizeof(Sym));
    }
    Sym *s = &pg->syms[pg->nsyms++];
    s->l = l; s->t = t; s->r = r; s->b = b;
    s->line = pg->nlines - 1;
    s->word = word;
    s->code = code;
}

/* Reads one UTF-8 character at *p, moving *p past it. */
static unsigned int utf8_next(const unsigned char **p)
{
    const unsigned char *s = *p;
    unsigned int c = *s++;
    int extra = 0;
    if (c >= 0xF0) { c &= 0x07; extra = 3; }
    else if (c >= 0xE0) { c &= 0x0F; extra = 2; }
    else if (c >= 0xC0) { c &= 0x1F; extra = 1; }
    while (extra-- > 0 && (*s & 0xC0) == 0x80) {
        c = (c << 6) | (*s++ & 0x3F);
    }
    *p = s;
    return c;
}

/* Recognises the picture into pg: blocks, lines, and characters with their boxes. Call with
 * g_lock held. Returns 0, or -1 when the engine cannot run. */
static int read_page(PIX *pix, int mode, Page *pg)
{
    TessBaseAPI *api = engine_for(mode);
    memset(pg, 0, sizeof(*pg));
    if (api == NULL) {
        return -1;
    }
    TessBaseAPISetImage2(api, pix);
    TessBaseAPISetSourceResolution(api, 300);
    if (TessBaseAPIRecognize(api, NULL) != 0) {
        return -1;
    }
    TessResultIterator *ri = TessBaseAPIGetIterator(api);
    if (ri == NULL) {
        return 0;
    }
    TessPageIterator *pi = TessResultIteratorGetPageIterator(ri);
    int word = -1;
    int prevRight = 0;
    do {
        int l, t, r, b;
        char *text = TessResultIteratorGetUTF8Text(ri, RIL_SYMBOL);
        if (text == NULL) {
            continue;
        }
        if (TessPageIteratorIsAtBeginningOf(pi, RIL_BLOCK) || pg->nblocks == 0) {
            if (pg->nblocks == pg->capblocks) {
                pg->capblocks = pg->capblocks ? pg->capblocks * 2 : 16;
                pg->blocks = realloc(pg->blocks, pg->capblocks * sizeof(pg->blocks[0]));
            }
            TessPageIteratorBoundingBox(pi, RIL_BLOCK, &l, &t, &r, &b);
            pg->blocks[pg->nblocks][0] = l;
            pg->blocks[pg->nblocks][1] = t;
            pg->blocks[pg->nblocks][2] = r;
            pg->blocks[pg->nblocks][3] = b;
            pg->nblocks++;
        }
        int newLine = TessPageIteratorIsAtBeginningOf(pi, RIL_TEXTLINE) || pg->nlines == 0;
        if (newLine) {
            if (pg->nlines == pg->caplines) {
                pg->caplines = pg->caplines ? pg->caplines * 2 : 64;
                pg->lines = realloc(pg->lines, pg->caplines * sizeof(Line));
            }
            Line *ln = &pg->lines[pg->nlines++];
            TessPageIteratorBoundingBox(pi, RIL_TEXTLINE, &ln->l, &ln->t, &ln->r, &ln->b);
            ln->block = pg->nblocks - 1;
        }
        TessPageIteratorBoundingBox(pi, RIL_SYMBOL, &l, &t, &r, &b);
        if (TessPageIteratorIsAtBeginningOf(pi, RIL_WORD) || word < 0) {
            word++;
            if (!newLine) {
                Line *ln = &pg->lines[pg->nlines - 1];
                add_sym(pg, prevRight, ln->t, l > prevRight ? l : prevRight, ln->b, -1, ' ');
            }
        }
        const unsigned char *p = (const unsigned char *) text;
        while (*p) {
            unsigned int c = utf8_next(&p);
            if (c >= 0x10000) {
                c -= 0x10000;
                add_sym(pg, l, t, r, b, word, (jchar) (0xD800 + (c >> 10)));
                add_sym(pg, l, t, r, b, word, (jchar) (0xDC00 + (c & 0x3FF)));
            } else {
                add_sym(pg, l, t, r, b, word, (jchar) c);
            }
        }
        prevRight = r;
        TessDeleteText(text);
    } while (TessResultIteratorNext(ri, RIL_SYMBOL));
    TessResultIteratorDelete(ri);
    TessBaseAPIClear(api);
    return 0;
}

static int is_word_char(jchar c)
{
    if (c < 0x80) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
    return 1;
}

/* Writes the word under (x, y) into out; a lone end mark when there is none. The word is taken
 * without the punctuation around it. A point a quarter of a line's height beside a word still
 * picks it; of several words the one whose centre is nearest wins. */
static void write_word_at(const Page *pg, int x, int y, jshort *out, int cap)
{
    int best = -1;
    long bestDist = 0;
    int i = 0;
    while (i < pg->nsyms) {
        if (pg->syms[i].word < 0) {
            i++;
            continue;
        }
        int first = i, l = pg->syms[i].l, t = pg->syms[i].t, r = pg->syms[i].r, b = pg->syms[i].b;
        while (i < pg->nsyms && pg->syms[i].word == pg->syms[first].word) {
            if (pg->syms[i].l < l) l = pg->syms[i].l;
            if (pg->syms[i].t < t) t = pg->syms[i].t;
            if (pg->syms[i].r > r) r = pg->syms[i].r;
            if (pg->syms[i].b > b) b = pg->syms[i].b;
            i++;
        }
        int margin = (b - t) / 4;
        if (x >= l - margin && x <= r + margin && y >= t - margin && y <= b + margin) {
            long dx = x - (l + r) / 2, dy = y - (t + b) / 2;
            long dist = dx * dx + dy * dy;
            if (best < 0 || dist < bestDist) {
                best = first;
                bestDist = dist;
            }
        }
    }
    if (best < 0 || cap < 8) {
        if (cap > 0) {
            out[0] = END_MARK;
        }
        return;
    }
    int first = best, last = best;
    while (last + 1 < pg->nsyms && pg->syms[last + 1].word == pg->syms[best].word) {
        last++;
    }
    while (first < last && !is_word_char(pg->syms[first].code)) first++;
    while (last > first && !is_word_char(pg->syms[last].code)) last--;
    int l = pg->syms[first].l, t = pg->syms[first].t, r = pg->syms[first].r, b = pg->syms[first].b;
    for (i = first; i <= last; i++) {
        if (pg->syms[i].l < l) l = pg->syms[i].l;
        if (pg->syms[i].t < t) t = pg->syms[i].t;
        if (pg->syms[i].r > r) r = pg->syms[i].r;
        if (pg->syms[i].b > b) b = pg->syms[i].b;
    }
    int pos = 0;
    out[pos++] = (jshort) l;
    out[pos++] = (jshort) t;
    out[pos++] = (jshort) r;
    out[pos++] = (jshort) b;
    for (i = first; i <= last && pos < cap - 3; i++) {
        out[pos++] = (jshort) pg->syms[i].code;
    }
    out[pos++] = 0x0000;
    out[pos++] = SEP_MARK;
    out[pos++] = END_MARK;
}

/* The picture turned clockwise by angle degrees (a multiple of 90), as a new reference. */
static PIX *turned(PIX *pix, int angle)
{
    int quads = ((angle % 360) + 360) % 360 / 90;
    return quads ? pixRotateOrth(pix, quads) : pixClone(pix);
}

/* Reads the word at (x, y) of the picture and writes it into the Java array. */
static jint word_at(JNIEnv *env, PIX *pix, jshort angle, jshort x, jshort y, jint mode,
                    jshortArray result, jint bufferLen)
{
    jint cap = (*env)->GetArrayLength(env, result);
    if (bufferLen < cap) cap = bufferLen;
    jshort *out = calloc(cap > 0 ? cap : 1, sizeof(jshort));
    Page pg;
    int rc = -1;
    if (pix != NULL) {
        PIX *p = turned(pix, angle);
        pthread_mutex_lock(&g_lock);
        rc = read_page(p, mode, &pg);
        pthread_mutex_unlock(&g_lock);
        pixDestroy(&p);
    }
    if (rc == 0) {
        write_word_at(&pg, x, y, out, cap);
        page_free(&pg);
    } else if (cap > 0) {
        out[0] = END_MARK;
    }
    (*env)->SetShortArrayRegion(env, result, 0, cap, out);
    free(out);
    return rc;
}

/* A Java byte[] path as a C string. */
static char *path_of(JNIEnv *env, jbyteArray bytes)
{
    jsize n = (*env)->GetArrayLength(env, bytes);
    char *s = malloc(n + 1);
    (*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *) s);
    s[n] = 0;
    return s;
}

static PIX *read_file(JNIEnv *env, jbyteArray bytes)
{
    char *path = path_of(env, bytes);
    PIX *pix = pixRead(path);
    free(path);
    return pix;
}

static void release_bitmap(void)
{
    if (g_bitmap != NULL) {
        pixDestroy(&g_bitmap);
    }
    if (g_page_valid) {
        page_free(&g_page);
        g_page_valid = 0;
    }
}

JNIEXPORT void JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_Init(JNIEnv *env, jclass cls, jbyteArray resourcePath)
{
    /* The engine's data is Tesseract's own; it is loaded on the first recognition. */
}

JNIEXPORT void JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_GetEngineVersion(JNIEnv *env, jclass cls, jcharArray version)
{
    char text[64];
    snprintf(text, sizeof(text), "Tesseract %s", TessVersion());
    jsize n = (*env)->GetArrayLength(env, version);
    jchar *out = calloc(n > 0 ? n : 1, sizeof(jchar));
    for (jsize i = 0; i < n - 1 && text[i]; i++) {
        out[i] = (jchar) (unsigned char) text[i];
    }
    (*env)->SetCharArrayRegion(env, version, 0, n, out);
    free(out);
}

JNIEXPORT jint JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_PP_1CreateBitmap_1By_1File(JNIEnv *env, jclass cls, jbyteArray imagePath)
{
    PIX *pix = read_file(env, imagePath);
    pthread_mutex_lock(&g_lock);
    release_bitmap();
    g_bitmap = pix;
    pthread_mutex_unlock(&g_lock);
    return pix ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_PP_1CreateBitmap_1By_1Jpeg_1Buffer(JNIEnv *env, jclass cls, jbyteArray jpeg, jint len)
{
    jbyte *data = (*env)->GetByteArrayElements(env, jpeg, NULL);
    jsize n = (*env)->GetArrayLength(env, jpeg);
    PIX *pix = pixReadMem((const l_uint8 *) data, len < n ? len : n);
    (*env)->ReleaseByteArrayElements(env, jpeg, data, JNI_ABORT);
    pthread_mutex_lock(&g_lock);
    release_bitmap();
    g_bitmap = pix;
    pthread_mutex_unlock(&g_lock);
    return pix ? 0 : -1;
}

JNIEXPORT void JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_PP_1ReleaseBitmap(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&g_lock);
    release_bitmap();
    pthread_mutex_unlock(&g_lock);
}

/* The word at a point of the picture of PP_CreateBitmap_*; the page read is kept for the next
 * point of the same picture, angle and mode. */
JNIEXPORT jint JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_PP_1GetWordByCoordinate(JNIEnv *env, jclass cls,
        jshort angle, jshort x, jshort y, jint mode, jshortArray result, jint bufferLen, jbyteArray info)
{
    jint cap = (*env)->GetArrayLength(env, result);
    if (bufferLen < cap) cap = bufferLen;
    jshort *out = calloc(cap > 0 ? cap : 1, sizeof(jshort));
    int rc = -1;
    pthread_mutex_lock(&g_lock);
    if (g_bitmap != NULL) {
        if (g_page_valid && (g_page_angle != angle || g_page_mode != mode)) {
            page_free(&g_page);
            g_page_valid = 0;
        }
        rc = 0;
        if (!g_page_valid) {
            PIX *p = turned(g_bitmap, angle);
            rc = read_page(p, mode, &g_page);
            pixDestroy(&p);
            if (rc == 0) {
                g_page_valid = 1;
                g_page_angle = angle;
                g_page_mode = mode;
            }
        }
        if (rc == 0) {
            write_word_at(&g_page, x, y, out, cap);
        }
    }
    pthread_mutex_unlock(&g_lock);
    if (rc != 0 && cap > 0) {
        out[0] = END_MARK;
    }
    (*env)->SetShortArrayRegion(env, result, 0, cap, out);
    free(out);
    return rc;
}

/* The word at a point of a camera preview frame (NV21: its first width * height bytes are the
 * grey picture). */
JNIEXPORT jint JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_GetWordByCoordinate_1Yuv_1Buffer(JNIEnv *env, jclass cls,
        jbyteArray imgBuf, jint width, jint height, jshort angle, jshort x, jshort y, jint mode,
        jshortArray result, jint bufferLen, jbyteArray option)
{
    PIX *pix = NULL;
    if (width > 0 && height > 0 && (*env)->GetArrayLength(env, imgBuf) >= width * height) {
        jbyte *data = (*env)->GetByteArrayElements(env, imgBuf, NULL);
        pix = pixCreate(width, height, 8);
        for (int row = 0; row < height; row++) {
            l_uint32 *line = pixGetData(pix) + row * pixGetWpl(pix);
            for (int col = 0; col < width; col++) {
                SET_DATA_BYTE(line, col, (unsigned char) data[row * width + col]);
            }
        }
        (*env)->ReleaseByteArrayElements(env, imgBuf, data, JNI_ABORT);
    }
    jint rc = word_at(env, pix, angle, x, y, mode, result, bufferLen);
    pixDestroy(&pix);
    return rc;
}

JNIEXPORT jint JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_GetWordByCoordinate_1File_1Scaneye(JNIEnv *env, jclass cls,
        jbyteArray img, jshort angle, jshort x, jshort y, jint mode, jshortArray result, jint bufferLen,
        jbyteArray option)
{
    PIX *pix = read_file(env, img);
    jint rc = word_at(env, pix, angle, x, y, mode, result, bufferLen);
    pixDestroy(&pix);
    return rc;
}

JNIEXPORT jint JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_GetWordByCoordinate_1File_1ScaneyeB_1CR(JNIEnv *env, jclass cls,
        jbyteArray img, jshort angle, jshort x, jshort y, jint mode, jshortArray result, jint bufferLen,
        jbyteArray option, jbyteArray ocrinfo)
{
    PIX *pix = read_file(env, img);
    jint rc = word_at(env, pix, angle, x, y, mode, result, bufferLen);
    /* option names the file that gets the turned, black-and-white picture the word was read on
     * (the pen-camera screen crops the word out of it) */
    if (pix != NULL && option != NULL && (*env)->GetArrayLength(env, option) > 0) {
        char *path = path_of(env, option);
        PIX *t = turned(pix, angle);
        PIX *grey = pixConvertTo8(t, 0);
        PIX *bw = grey ? pixThresholdToBinary(grey, 128) : NULL;
        PIX *out = bw ? pixConvert1To8(NULL, bw, 255, 0) : NULL;
        if (out != NULL) {
            pixWrite(path, out, IFF_JFIF_JPEG);
        }
        pixDestroy(&out);
        pixDestroy(&bw);
        pixDestroy(&grey);
        pixDestroy(&t);
        free(path);
    }
    pixDestroy(&pix);
    return rc;
}

/* Number of shorts the page takes with its first nblocks blocks. */
static long da_size(const Page *pg, int nblocks)
{
    long size = 1;
    for (int ln = 0; ln < pg->nlines; ln++) {
        if (pg->lines[ln].block < nblocks) size += 5;
    }
    for (int i = 0; i < pg->nsyms; i++) {
        if (pg->lines[pg->syms[i].line].block < nblocks) size += 5;
    }
    return size + 5L * nblocks;
}

/* Posts a layout box to the caller's handler: {type, left, top, right, bottom}, type 2 for a
 * block and 3 for a line of text. */
static void post_box(JNIEnv *env, jobject handler, jint what, int type, int l, int t, int r, int b)
{
    jclass hc = (*env)->GetObjectClass(env, handler);
    jmethodID obtain = (*env)->GetMethodID(env, hc, "obtainMessage", "(ILjava/lang/Object;)Landroid/os/Message;");
    jmethodID send = (*env)->GetMethodID(env, hc, "sendMessage", "(Landroid/os/Message;)Z");
    if (obtain == NULL || send == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jshort box[5] = { (jshort) type, (jshort) l, (jshort) t, (jshort) r, (jshort) b };
    jshortArray arr = (*env)->NewShortArray(env, 5);
    (*env)->SetShortArrayRegion(env, arr, 0, 5, box);
    jobject msg = (*env)->CallObjectMethod(env, handler, obtain, what, arr);
    if (msg != NULL) {
        (*env)->CallBooleanMethod(env, handler, send, msg);
    }
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, arr);
    (*env)->DeleteLocalRef(env, hc);
}

/* Reads the whole picture in the file into the page layout; each block and line found is also
 * posted to the handler (jni) with the message code queryCancel, for the screen to show. */
JNIEXPORT jint JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_OcrDA_1FileCallBk(JNIEnv *env, jclass cls,
        jbyteArray img, jint options, jshortArray received, jint recvSize, jobject jni, jint queryCancel,
        jbyteArray info)
{
    PIX *pix = read_file(env, img);
    if (pix == NULL) {
        return -1;
    }
    Page pg;
    pthread_mutex_lock(&g_lock);
    int rc = read_page(pix, options, &pg);
    pthread_mutex_unlock(&g_lock);
    pixDestroy(&pix);
    if (rc != 0) {
        return rc;
    }
    jint cap = (*env)->GetArrayLength(env, received);
    if (recvSize < cap) cap = recvSize;
    int nblocks = pg.nblocks;
    while (nblocks > 0 && da_size(&pg, nblocks) > cap) {
        nblocks--;
    }
    jshort *out = calloc(cap > 0 ? cap : 1, sizeof(jshort));
    int pos = 0;
    if (cap > 0) {
        out[pos++] = (jshort) nblocks;
    }
    for (int bk = 0; bk < nblocks; bk++) {
        out[pos++] = (jshort) pg.blocks[bk][0];
        out[pos++] = (jshort) pg.blocks[bk][1];
        out[pos++] = (jshort) pg.blocks[bk][2];
        out[pos++] = (jshort) pg.blocks[bk][3];
        int countAt = pos++;
        int lines = 0;
        if (jni != NULL) {
            post_box(env, jni, queryCancel, 2, pg.blocks[bk][0], pg.blocks[bk][1], pg.blocks[bk][2], pg.blocks[bk][3]);
        }
        for (int ln = 0; ln < pg.nlines; ln++) {
            if (pg.lines[ln].block != bk) continue;
            Line *line = &pg.lines[ln];
            lines++;
            out[pos++] = (jshort) line->l;
            out[pos++] = (jshort) line->t;
            out[pos++] = (jshort) line->r;
            out[pos++] = (jshort) line->b;
            int charsAt = pos++;
            int chars = 0;
            for (int i = 0; i < pg.nsyms; i++) {
                if (pg.syms[i].line != ln) continue;
                out[pos++] = (jshort) pg.syms[i].l;
                out[pos++] = (jshort) pg.syms[i].t;
                out[pos++] = (jshort) pg.syms[i].r;
                out[pos++] = (jshort) pg.syms[i].b;
                out[pos++] = (jshort) pg.syms[i].code;
                chars++;
            }
            out[charsAt] = (jshort) chars;
            if (jni != NULL) {
                post_box(env, jni, queryCancel, 3, line->l, line->t, line->r, line->b);
            }
        }
        out[countAt] = (jshort) lines;
    }
    (*env)->SetShortArrayRegion(env, received, 0, cap, out);
    free(out);
    page_free(&pg);
    return 0;
}

/* UTF-16 units to UTF-32 characters; returns how many characters were written. */
JNIEXPORT jshort JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_PPHWRConvertUTF16_12_1UTF32(JNIEnv *env, jclass cls,
        jshortArray src, jintArray dst, jint count)
{
    jsize srcLen = (*env)->GetArrayLength(env, src);
    jsize dstLen = (*env)->GetArrayLength(env, dst);
    if (count > srcLen) count = srcLen;
    jshort *in = (*env)->GetShortArrayElements(env, src, NULL);
    jint *out = (*env)->GetIntArrayElements(env, dst, NULL);
    int n = 0;
    for (int i = 0; i < count && n < dstLen; i++) {
        unsigned int c = (unsigned short) in[i];
        if (c >= 0xD800 && c < 0xDC00 && i + 1 < count) {
            unsigned int lo = (unsigned short) in[i + 1];
            if (lo >= 0xDC00 && lo < 0xE000) {
                c = 0x10000 + ((c - 0xD800) << 10) + (lo - 0xDC00);
                i++;
            }
        }
        out[n++] = (jint) c;
    }
    (*env)->ReleaseShortArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, dst, out, 0);
    return (jshort) n;
}
