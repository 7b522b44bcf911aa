package com.zenvetia.cloudstorage;

/**
 * CloudInfo - Basic information of cloud.
 *
 */
public class CloudInfo
{
    public int mServiceProvider;
    /**
     * Total and used space are kept as long so that sizes above 2 GB fit.
     */
    public long mTotalSpace;
    public long mUsedSpace;
    public long mMaxFileSize;
    public String mDisplayName;
}
