/*
 * Builds a StarDict dictionary from words added in memory and imports it into the app. add
 * collects entries in a sorted map. files turns them into the .ifo, .idx and gzip-compressed
 * .dict.dz bytes, and writeTarBz2 or writeZip packs these under a folder named after the
 * dictionary. install mounts the external storage, prepares the dictionary folders and runs
 * StarDict.importDicts on the tar.bz2 archive. removeAll is the counterpart that tests call
 * afterwards.
 */
package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

/** Builds a tiny StarDict dictionary (name/name.ifo, .idx, .dict.dz) as a .tar.bz2 or .zip file. */
public final class TinyStarDict {
    private final String mName;
    /**
     * Sorts words case-insensitively, as StarDict index files are ordered, and breaks ties by case
     * so Apple and apple remain two keys; without the tie-break the second add would replace the
     * first.
     */
    private final TreeMap<String, String> mEntries = new TreeMap<>((a, b) -> {
        int r = a.compareToIgnoreCase(b);
        return r != 0 ? r : a.compareTo(b);
    });

    public TinyStarDict(String name) {
        mName = name;
    }

    public TinyStarDict add(String word, String definition) {
        // Adding the same word again replaces its earlier definition.
        mEntries.put(word, definition);
        return this;
    }

    /** Mounts the external storage, points the dictionary folders at it and imports this dictionary. */
    public void install(Context context) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DictionaryMain.setMainPath(Environment.getExternalStorageDirectory().getPath());
        Utility.VerifyDirStructure();
        File archive = writeTarBz2(context.getCacheDir());
        // The archive path is passed for both path arguments; any result other than
        // IMPORT_ERROR_SUCCESS fails the calling test at once.
        assertEquals(StarDict.IMPORT_ERROR_SUCCESS,
                StarDict.getInstance(context).importDicts(context, archive.getPath(), archive.getPath()));
    }

    /**
     * Leaves no dictionary state to a later test: the native library keeps its open dictionary and
     * PreferenceInfoManager its preferences for the whole JVM. Closes the StarDict engine, deletes
     * the dictionaries of this test's folders, and forgets the selected dictionary and engine.
     */
    public static void removeAll(Context context) {
        StarDict engine = StarDict.getInstance(context);
        engine.close();
        for (StarInfo info : StarDict.getStarInfo(context)) {
            engine.deleteDict(info);
        }
        PreferenceInfoManager prefs = PreferenceInfoManager.getInstance(context);
        prefs.setSelectStarDictName("");
        prefs.setSelectStarDictFilePath("");
        prefs.setSelectStarDictFileName("");
        prefs.setEngineMode(PreferenceInfoManager.GOOGLE);
    }

    private Map<String, byte[]> files() throws IOException {
        ByteArrayOutputStream idx = new ByteArrayOutputStream();
        ByteArrayOutputStream dict = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : mEntries.entrySet()) {
            byte[] def = e.getValue().getBytes(StandardCharsets.UTF_8);
            idx.write(e.getKey().getBytes(StandardCharsets.UTF_8));
            idx.write(0);
            // Each index record is the UTF-8 word, a 0 byte, then the definition's offset into
            // .dict and its byte length as 4-byte big-endian ints; dict.size() before the write is
            // that offset. For apple then book, apple gets offset 0 and length 13 ("a round
            // fruit"), and book gets offset 13.
            writeInt(idx, dict.size());
            writeInt(idx, def.length);
            dict.write(def);
        }
        ByteArrayOutputStream dz = new ByteArrayOutputStream();
        // The whole .dict goes through one gzip stream; try-with-resources closes it, so the gzip
        // trailer is written before dz is read.
        try (GZIPOutputStream gz = new GZIPOutputStream(dz)) {
            gz.write(dict.toByteArray());
        }
        // idxfilesize must equal the bytes in idx and wordcount the number of entries;
        // sametypesequence=m marks every definition as plain text, so .dict holds no per-entry
        // type bytes.
        String ifo = "StarDict's dict ifo file\nversion=2.4.2\nwordcount=" + mEntries.size()
                + "\nidxfilesize=" + idx.size() + "\nbookname=" + mName + "\nsametypesequence=m\n";
        // A TreeMap keeps archive entries in name order: .dict.dz, then .idx, then .ifo.
        Map<String, byte[]> files = new TreeMap<>();
        files.put(mName + ".ifo", ifo.getBytes(StandardCharsets.UTF_8));
        files.put(mName + ".idx", idx.toByteArray());
        files.put(mName + ".dict.dz", dz.toByteArray());
        return files;
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        // Big-endian: ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each shift
        // selects one byte; 13 is written as 0, 0, 0, 13.
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    File writeTarBz2(File dir) throws IOException {
        File file = new File(dir, mName + ".tar.bz2");
        try (OutputStream fo = new FileOutputStream(file);
             TarArchiveOutputStream tar = new TarArchiveOutputStream(new BZip2CompressorOutputStream(fo))) {
            for (Map.Entry<String, byte[]> f : files().entrySet()) {
                TarArchiveEntry entry = new TarArchiveEntry(mName + "/" + f.getKey());
                // The size has to be set before putArchiveEntry, because the tar header that
                // records it is written at that point.
                entry.setSize(f.getValue().length);
                tar.putArchiveEntry(entry);
                tar.write(f.getValue());
                tar.closeArchiveEntry();
            }
        }
        return file;
    }

    File writeZip(File dir) throws IOException {
        File file = new File(dir, mName + ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (Map.Entry<String, byte[]> f : files().entrySet()) {
                // Zip entries need no size up front; each sits under the same name folder as in
                // the tar form.
                zip.putNextEntry(new ZipEntry(mName + "/" + f.getKey()));
                zip.write(f.getValue());
                zip.closeEntry();
            }
        }
        return file;
    }
}
