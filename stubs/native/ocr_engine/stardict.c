/*
 * Stand-in for the dictionary calls of the "ocr_engine" library (com.zenvetia.ocr.JNIOCRSDK):
 * it reads, indexes and looks up a StarDict dictionary (an open format: .ifo, .idx, .dict or
 * .dict.dz). The OCR calls of the same library are in the other C file of this folder.
 *
 * generateDictionaryIndex turns a StarDict .idx into this library's index file (the ".pp" beside
 * it): the magic "PPSDIDX1", the offset width of the .idx (32 or 64 bits, from idxoffsetbits in
 * the .ifo), the entry count, then the .idx entries (word, NUL, offset, size; big endian) sorted
 * the StarDict way (ASCII case-insensitive, then exact). openDictionary loads such an index and
 * the .dict (plain, or gzip/dictzip compressed, read through zlib). Words come in as UTF-16 from
 * Java and are compared as UTF-8, as StarDict stores them.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>
#include <zlib.h>

#define PP_MAGIC "PPSDIDX1"

static unsigned char *g_blob;      /* sorted entries */
static size_t g_blob_len;
static uint32_t *g_entries;        /* offset of each entry in g_blob */
static uint32_t g_count;
static int g_offbits = 32;
static FILE *g_dict;               /* plain .dict, read on demand */
static unsigned char *g_dict_mem;  /* or the whole inflated .dict.dz */
static size_t g_dict_len;

static int ascii_casecmp(const char *a, const char *b)
{
    for (;; a++, b++) {
        int ca = (unsigned char)*a, cb = (unsigned char)*b;
        if (ca >= 'A' && ca <= 'Z') ca += 32;
        if (cb >= 'A' && cb <= 'Z') cb += 32;
        if (ca != cb || ca == 0)
            return ca - cb;
    }
}

static int stardict_cmp(const char *a, const char *b)
{
    int r = ascii_casecmp(a, b);
    return r != 0 ? r : strcmp(a, b);
}

static int entry_size(void)
{
    return g_offbits == 64 ? 12 : 8;
}

static uint64_t read_be(const unsigned char *p, int n)
{
    uint64_t v = 0;
    for (int i = 0; i < n; i++)
        v = (v << 8) | p[i];
    return v;
}

static unsigned char *read_file(const char *path, size_t *len)
{
    FILE *f = fopen(path, "rb");
    if (!f)
        return NULL;
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    fseek(f, 0, SEEK_SET);
    unsigned char *buf = malloc(size > 0 ? (size_t)size : 1);
    if (buf && size > 0 && fread(buf, 1, (size_t)size, f) != (size_t)size) {
        free(buf);
        buf = NULL;
    }
    fclose(f);
    *len = size > 0 ? (size_t)size : 0;
    return buf;
}

static char *jbytes_to_path(JNIEnv *env, jbyteArray arr)
{
    jsize n = (*env)->GetArrayLength(env, arr);
    char *s = malloc((size_t)n + 1);
    (*env)->GetByteArrayRegion(env, arr, 0, n, (jbyte *)s);
    s[n] = 0;
    return s;
}

/* UTF-16 units (up to a 0 unit or n) to a new UTF-8 string */
static char *utf16_to_utf8(const jchar *u, jsize n)
{
    char *out = malloc((size_t)n * 3 + 1), *p = out;
    for (jsize i = 0; i < n && u[i] != 0; i++) {
        uint32_t c = u[i];
        if (c >= 0xD800 && c < 0xDC00 && i + 1 < n && u[i + 1] >= 0xDC00 && u[i + 1] < 0xE000)
            c = 0x10000 + ((c - 0xD800) << 10) + (u[++i] - 0xDC00);
        if (c < 0x80) {
            *p++ = (char)c;
        } else if (c < 0x800) {
            *p++ = (char)(0xC0 | (c >> 6));
            *p++ = (char)(0x80 | (c & 0x3F));
        } else if (c < 0x10000) {
            *p++ = (char)(0xE0 | (c >> 12));
            *p++ = (char)(0x80 | ((c >> 6) & 0x3F));
            *p++ = (char)(0x80 | (c & 0x3F));
        } else {
            *p++ = (char)(0xF0 | (c >> 18));
            *p++ = (char)(0x80 | ((c >> 12) & 0x3F));
            *p++ = (char)(0x80 | ((c >> 6) & 0x3F));
            *p++ = (char)(0x80 | (c & 0x3F));
        }
    }
    *p = 0;
    return out;
}

/* UTF-8 to UTF-16 units in out (at most cap units); returns the count written */
static int utf8_to_utf16(const char *s, jshort *out, int cap)
{
    const unsigned char *p = (const unsigned char *)s;
    int n = 0;
    while (*p && n < cap) {
        uint32_t c = *p++;
        int more = c >= 0xF0 ? 3 : c >= 0xE0 ? 2 : c >= 0xC0 ? 1 : 0;
        if (more)
            c &= 0x3F >> more;
        while (more-- > 0 && (*p & 0xC0) == 0x80)
            c = (c << 6) | (*p++ & 0x3F);
        if (c >= 0x10000) {
            if (n + 2 > cap)
                break;
            c -= 0x10000;
            out[n++] = (jshort)(0xD800 + (c >> 10));
            out[n++] = (jshort)(0xDC00 + (c & 0x3FF));
        } else {
            out[n++] = (jshort)c;
        }
    }
    return n;
}

static const char *entry_word(uint32_t i)
{
    return (const char *)g_blob + g_entries[i];
}

/* first of count entries (offsets list into base) whose word is not below key, ignoring ASCII case */
static uint32_t lower_bound_in(const unsigned char *base, const uint32_t *list, uint32_t count, const char *key)
{
    uint32_t lo = 0, hi = count;
    while (lo < hi) {
        uint32_t mid = lo + (hi - lo) / 2;
        if (ascii_casecmp((const char *)base + list[mid], key) < 0)
            lo = mid + 1;
        else
            hi = mid;
    }
    return lo;
}

static uint32_t lower_bound(const char *key)
{
    return lower_bound_in(g_blob, g_entries, g_count, key);
}

/* index of an entry matching key (exact first, then ignoring ASCII case), or -1 */
static long find_word(const char *key)
{
    long any = -1;
    for (uint32_t i = lower_bound(key); i < g_count && ascii_casecmp(entry_word(i), key) == 0; i++) {
        if (strcmp(entry_word(i), key) == 0)
            return (long)i;
        if (any < 0)
            any = (long)i;
    }
    return any;
}

static void entry_location(uint32_t i, uint64_t *offset, uint64_t *size)
{
    const unsigned char *p = g_blob + g_entries[i] + strlen(entry_word(i)) + 1;
    int ob = g_offbits == 64 ? 8 : 4;
    *offset = read_be(p, ob);
    *size = read_be(p + ob, 4);
}

static int ifo_offset_bits(const char *idxPath)
{
    size_t n = strlen(idxPath);
    int bits = 32;
    if (n < 4 || strcmp(idxPath + n - 4, ".idx") != 0)
        return bits;
    char *ifo = strdup(idxPath);
    memcpy(ifo + n - 4, ".ifo", 4);
    FILE *f = fopen(ifo, "r");
    free(ifo);
    if (!f)
        return bits;
    char line[512];
    while (fgets(line, sizeof line, f))
        if (strncmp(line, "idxoffsetbits=", 14) == 0)
            bits = atoi(line + 14) == 64 ? 64 : 32;
    fclose(f);
    return bits;
}

static const unsigned char *g_sort_base;

static int sort_entries(const void *a, const void *b)
{
    return stardict_cmp((const char *)g_sort_base + *(const uint32_t *)a,
                        (const char *)g_sort_base + *(const uint32_t *)b);
}

/* checks the entries of an .idx and lists their offsets; returns the count or -1 */
static long scan_entries(const unsigned char *data, size_t len, int esize, uint32_t **list)
{
    size_t pos = 0, cap = 1024;
    long count = 0;
    *list = malloc(cap * sizeof(uint32_t));
    while (pos < len) {
        const unsigned char *nul = memchr(data + pos, 0, len - pos);
        if (!nul || (size_t)(nul - data) + 1 + esize > len) {
            free(*list);
            return -1;
        }
        if ((size_t)count == cap)
            *list = realloc(*list, (cap *= 2) * sizeof(uint32_t));
        (*list)[count++] = (uint32_t)pos;
        pos = (size_t)(nul - data) + 1 + esize;
    }
    return count;
}

static void write_le32(FILE *f, uint32_t v)
{
    unsigned char b[4] = { v & 0xFF, (v >> 8) & 0xFF, (v >> 16) & 0xFF, v >> 24 };
    fwrite(b, 1, 4, f);
}

JNIEXPORT jint JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_generateDictionaryIndex(JNIEnv *env, jclass cls,
        jbyteArray sourcePath, jbyteArray outputPath)
{
    char *src = jbytes_to_path(env, sourcePath), *dst = jbytes_to_path(env, outputPath);
    int bits = ifo_offset_bits(src), esize = bits == 64 ? 12 : 8, rc = -1;
    size_t len = 0;
    unsigned char *data = read_file(src, &len);
    uint32_t *list = NULL;
    long count = data ? scan_entries(data, len, esize, &list) : -1;
    if (count > 0) {
        g_sort_base = data;
        qsort(list, (size_t)count, sizeof(uint32_t), sort_entries);
        FILE *f = fopen(dst, "wb");
        if (f) {
            fwrite(PP_MAGIC, 1, 8, f);
            write_le32(f, (uint32_t)bits);
            write_le32(f, (uint32_t)count);
            for (long i = 0; i < count; i++) {
                size_t wl = strlen((const char *)data + list[i]) + 1 + esize;
                fwrite(data + list[i], 1, wl, f);
            }
            rc = fclose(f) == 0 ? 0 : -1;
        }
        free(list);
    }
    free(data);
    free(src);
    free(dst);
    return rc;
}

JNIEXPORT void JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_closeDictionary(JNIEnv *env, jclass cls)
{
    free(g_blob);
    free(g_entries);
    free(g_dict_mem);
    if (g_dict)
        fclose(g_dict);
    g_blob = NULL;
    g_entries = NULL;
    g_dict_mem = NULL;
    g_dict = NULL;
    g_blob_len = g_dict_len = 0;
    g_count = 0;
}

static int load_dict(const char *path)
{
    FILE *f = fopen(path, "rb");
    if (!f)
        return 0;
    int b0 = fgetc(f), b1 = fgetc(f);
    if (b0 != 0x1F || b1 != 0x8B) {
        g_dict = f;
        return 1;
    }
    fclose(f);
    gzFile gz = gzopen(path, "rb");
    if (!gz)
        return 0;
    size_t cap = 1 << 16;
    g_dict_mem = malloc(cap);
    int n;
    while ((n = gzread(gz, g_dict_mem + g_dict_len, (unsigned)(cap - g_dict_len))) > 0) {
        g_dict_len += (size_t)n;
        if (g_dict_len == cap)
            g_dict_mem = realloc(g_dict_mem, cap *= 2);
    }
    gzclose(gz);
    return n == 0;
}

JNIEXPORT jint JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_openDictionary(JNIEnv *env, jclass cls,
        jbyteArray indexPath, jbyteArray dictPath)
{
    Java_com_zenvetia_ocr_JNIOCRSDK_closeDictionary(env, cls);
    char *ip = jbytes_to_path(env, indexPath), *dp = jbytes_to_path(env, dictPath);
    size_t len = 0;
    unsigned char *data = read_file(ip, &len);
    int ok = 0;
    if (data && len >= 16 && memcmp(data, PP_MAGIC, 8) == 0) {
        g_offbits = (int)read_be(data + 8, 1) == 64 ? 64 : 32;
        uint32_t count = (uint32_t)(data[12] | data[13] << 8 | data[14] << 16 | (uint32_t)data[15] << 24);
        g_blob_len = len - 16;
        g_blob = malloc(g_blob_len ? g_blob_len : 1);
        memcpy(g_blob, data + 16, g_blob_len);
        long scanned = scan_entries(g_blob, g_blob_len, entry_size(), &g_entries);
        ok = scanned >= 0 && (uint32_t)scanned == count;
        g_count = ok ? count : 0;
        ok = ok && load_dict(dp);
    }
    free(data);
    free(ip);
    free(dp);
    if (!ok) {
        Java_com_zenvetia_ocr_JNIOCRSDK_closeDictionary(env, cls);
        return 0;
    }
    return 1;
}

JNIEXPORT jshort JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_queryWordInfoMulti(JNIEnv *env, jclass cls,
        jcharArray words, jintArray field)
{
    if (!g_blob || !words || !field)
        return 0;
    jsize n = (*env)->GetArrayLength(env, words);
    jchar *w = (*env)->GetCharArrayElements(env, words, NULL);
    char *key = utf16_to_utf8(w, n);
    (*env)->ReleaseCharArrayElements(env, words, w, JNI_ABORT);
    int cap = (*env)->GetArrayLength(env, field) / 2, found = 0;
    jint *out = (*env)->GetIntArrayElements(env, field, NULL);
    long exact = find_word(key);
    if (exact >= 0 && found < cap) {
        uint64_t off, size;
        entry_location((uint32_t)exact, &off, &size);
        out[found * 2] = (jint)off;
        out[found * 2 + 1] = (jint)size;
        found++;
    }
    for (uint32_t i = lower_bound(key); i < g_count && found < cap && ascii_casecmp(entry_word(i), key) == 0; i++) {
        if ((long)i == exact)
            continue;
        uint64_t off, size;
        entry_location(i, &off, &size);
        out[found * 2] = (jint)off;
        out[found * 2 + 1] = (jint)size;
        found++;
    }
    (*env)->ReleaseIntArrayElements(env, field, out, 0);
    free(key);
    return (jshort)found;
}

JNIEXPORT void JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_queryContent(JNIEnv *env, jclass cls,
        jint offset, jint length, jbyteArray buffer)
{
    if (length < 0 || offset < 0 || !buffer)
        return;
    jsize cap = (*env)->GetArrayLength(env, buffer);
    size_t want = (size_t)(length < cap ? length : cap), got = 0;
    jbyte *out = (*env)->GetByteArrayElements(env, buffer, NULL);
    if (g_dict_mem) {
        if ((size_t)offset < g_dict_len) {
            got = g_dict_len - (size_t)offset < want ? g_dict_len - (size_t)offset : want;
            memcpy(out, g_dict_mem + offset, got);
        }
    } else if (g_dict && fseek(g_dict, offset, SEEK_SET) == 0) {
        got = fread(out, 1, want, g_dict);
    }
    if ((jsize)got < cap)
        out[got] = 0;
    (*env)->ReleaseByteArrayElements(env, buffer, out, 0);
}

static jsize short_len(JNIEnv *env, jshortArray arr, jshort **elems)
{
    jsize n = (*env)->GetArrayLength(env, arr), i = 0;
    *elems = (*env)->GetShortArrayElements(env, arr, NULL);
    while (i < n && (*elems)[i] != 0)
        i++;
    return i;
}

/* English inflections tried for a base form: suffix removed, text put back */
static const char *SUFFIXES[][2] = {
    { "ies", "y" }, { "ied", "y" }, { "es", "" }, { "s", "" }, { "ed", "e" }, { "ed", "" },
    { "ing", "e" }, { "ing", "" }, { "er", "" }, { "est", "" }, { "ly", "" },
};

JNIEXPORT jint JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_isStringInDict(JNIEnv *env, jclass cls,
        jint langId, jshortArray keyword, jshortArray type)
{
    if (!g_blob || !keyword || !type)
        return 0;
    jshort *k;
    jsize n = short_len(env, keyword, &k);
    char *word = utf16_to_utf8((const jchar *)k, n);
    (*env)->ReleaseShortArrayElements(env, keyword, k, JNI_ABORT);
    long hit = find_word(word);
    size_t wl = strlen(word);
    char *cand = malloc(wl + 4);
    for (size_t s = 0; hit < 0 && s < sizeof SUFFIXES / sizeof SUFFIXES[0]; s++) {
        size_t sl = strlen(SUFFIXES[s][0]);
        if (wl <= sl + 1 || ascii_casecmp(word + wl - sl, SUFFIXES[s][0]) != 0)
            continue;
        memcpy(cand, word, wl - sl);
        strcpy(cand + wl - sl, SUFFIXES[s][1]);
        hit = find_word(cand);
        /* a doubled last consonant, as in "stopped" or "running" */
        size_t cl = wl - sl;
        if (hit < 0 && SUFFIXES[s][1][0] == 0 && cl > 2 && cand[cl - 1] == cand[cl - 2]) {
            cand[cl - 1] = 0;
            hit = find_word(cand);
        }
    }
    free(cand);
    free(word);
    if (hit < 0)
        return 0;
    jsize cap = (*env)->GetArrayLength(env, type);
    jshort *out = (*env)->GetShortArrayElements(env, type, NULL);
    int m = utf8_to_utf16(entry_word((uint32_t)hit), out, cap > 0 ? cap - 1 : 0);
    if (m < cap)
        out[m] = 0;
    (*env)->ReleaseShortArrayElements(env, type, out, 0);
    return 1;
}

/*
 * The engine answers a prefix query for the language by itself, whether or not a lookup holds a
 * dictionary open. Here its word list is the StarDict dictionary the program has chosen
 * (dictionaryaar.Utility.getDefaultStarDict: folder and base name), read from that dictionary's
 * index file on each query. Returns the index path, or NULL when none is chosen.
 */
static char *chosen_index(JNIEnv *env)
{
    jclass at = (*env)->FindClass(env, "android/app/ActivityThread");
    jobject app = (*env)->CallStaticObjectMethod(env, at,
            (*env)->GetStaticMethodID(env, at, "currentApplication", "()Landroid/app/Application;"));
    jclass ut = (*env)->FindClass(env, "com/zenvetia/dictionaryaar/Utility");
    jobjectArray chosen = app ? (*env)->CallStaticObjectMethod(env, ut, (*env)->GetStaticMethodID(env, ut,
            "getDefaultStarDict", "(Landroid/content/Context;)[Ljava/lang/String;"), app) : NULL;
    if ((*env)->ExceptionCheck(env) || !chosen)
        return NULL;
    jstring dir = (*env)->GetObjectArrayElement(env, chosen, 0), name = (*env)->GetObjectArrayElement(env, chosen, 1);
    const char *d = (*env)->GetStringUTFChars(env, dir, NULL), *n = (*env)->GetStringUTFChars(env, name, NULL);
    char *path = malloc(strlen(d) + strlen(n) + 4);
    sprintf(path, "%s%s.pp", d, n);
    (*env)->ReleaseStringUTFChars(env, dir, d);
    (*env)->ReleaseStringUTFChars(env, name, n);
    return path;
}

JNIEXPORT jint JNICALL Java_com_zenvetia_ocr_JNIOCRSDK_GetPrefixString(JNIEnv *env, jclass cls,
        jint langId, jshortArray words, jshortArray outBuf, jshort maxCount)
{
    if (!words || !outBuf)
        return 0;
    char *index = chosen_index(env);
    size_t len = 0;
    unsigned char *data = index ? read_file(index, &len) : NULL;
    free(index);
    uint32_t *list = NULL;
    long total = data && len >= 16 && memcmp(data, PP_MAGIC, 8) == 0
            ? scan_entries(data + 16, len - 16, data[8] == 64 ? 12 : 8, &list) : -1;
    if (total < 0) {
        free(data);
        return 0;
    }
    jshort *w;
    jsize n = short_len(env, words, &w);
    char *prefix = utf16_to_utf8((const jchar *)w, n);
    (*env)->ReleaseShortArrayElements(env, words, w, JNI_ABORT);
    size_t pl = strlen(prefix);
    jsize cap = (*env)->GetArrayLength(env, outBuf);
    jshort *out = (*env)->GetShortArrayElements(env, outBuf, NULL);
    jshort unit[256];
    int pos = 0, count = 0;
    for (uint32_t i = lower_bound_in(data + 16, list, (uint32_t)total, prefix); i < total && count < maxCount; i++) {
        const char *e = (const char *)data + 16 + list[i];
        char head[1024];
        size_t el = strlen(e) < sizeof head - 1 ? strlen(e) : sizeof head - 1;
        memcpy(head, e, el);
        head[el < pl ? el : pl] = 0;
        if (ascii_casecmp(head, prefix) != 0)
            break;
        int m = utf8_to_utf16(e, unit, 256);
        if (pos + 1 + m >= cap)
            break;
        out[pos++] = (jshort)m;
        memcpy(out + pos, unit, (size_t)m * sizeof(jshort));
        pos += m;
        count++;
    }
    if (pos < cap)
        out[pos] = 0;
    (*env)->ReleaseShortArrayElements(env, outBuf, out, 0);
    free(list);
    free(prefix);
    free(data);
    return count;
}
