/*
 * Java bindings to a native driver library, loaded only after c++_shared is already in the
 * process, that builds index and inflated files from an LD2 file, maps them and returns phrase
 * lookups as bytes.
 */
package com.zenvetia.Lingoes;

public class JNISDK_Lingoes {

    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("ZenveTia_Lingoes_DB_Driver");
    }

    public static native String generateInflatedAndIndexFileWithLD2File(String ld2FilePath, String inflatedFilePathTemp, String descriptionTemp, String idxRow, String inflatedRow);

    public static native int openIdxFileAndInflatedFileMapping(String idxFilePath, String inflatedFilePath, String idxRow, String inflatedRow);

    public static native int closeIdxFileAndInflatedFileMapping();

    public static native byte[] lookUpPhrases(String input);
}
