/*
 * Holds one cloud file or folder's metadata in public fields; ordering comes from CloudComparators
 * rather than compareTo.
 */
package com.zenvetia.cloudstorage;

/**
 * CloudEntry - Entry of a file data block.
 *
 */
public class CloudEntry implements Comparable<CloudEntry>
{
    /**
     * TYPE_FOLDER - Constants.
     */
    public static final String TYPE_FOLDER = "folder";
    /**
     * CloudComparators parse mModifiedTime with this pattern, and entries whose time fails to
     * parse sort last.
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public String mId;
    public String mName;
    public String mType;    //file or folder
    public int mServiceProvider;
    public String mHashCode;

    public String mThumbnailLink;
    public String mAlternateLink;
    public String mDescription;

    public Long mFileSize = 0L;
    public String mModifiedTime;
    public String mCreatedTime;
    public String mPath;
    public String mDownloadUrl;

    @Override
    public int compareTo(CloudEntry entry)
    {
        // Every pair compares equal here.
        return 0;
    }
}
