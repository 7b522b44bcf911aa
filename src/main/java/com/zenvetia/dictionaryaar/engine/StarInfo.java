/*
 * Plain holder of five public string fields, set and read directly.
 */
package com.zenvetia.dictionaryaar.engine;

public class StarInfo {
    public String mStarVersion;
    public String mStarWordCount;
    public String mStarDictName;
    public String mStarDictFileName;
    public String mStarDictPath;
}
