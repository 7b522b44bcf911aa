/*
 * Serializable result holding an array of paths and a language byte; the one-argument constructor
 * leaves the byte at 0.
 */
package com.zenvetia.fileexplorer;

import java.io.Serializable;

public class FEResult implements Serializable {
    public String[] mAllPath;
    public byte mLanguage;
    public FEResult(String[] mPath){
        this.mAllPath = mPath;
    }
    public FEResult(String[] mPath, byte mLanguage){
        this.mAllPath = mPath;
        this.mLanguage = mLanguage;
    }
}
