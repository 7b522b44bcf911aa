package com.zenvetia.dict;

/**
 * Mutable bundle of five string fields for a dictionary entry, with no logic.
 */
public class StarInfo {
  public String mStarDictName;
  public String mStarVersion;
  public String mStarWordCount;
  public String mStarDictFileName;
  public String mStarDictPath;
}
