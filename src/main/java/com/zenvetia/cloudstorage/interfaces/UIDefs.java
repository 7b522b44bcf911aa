/*
 * Cloud folder names; the backup folder name is passed to getFolder.
 */
package com.zenvetia.cloudstorage.interfaces;

public class UIDefs {

    public static final String CLOUD_STORAGE_DIR_ROOT     = "/";
    public static final String CLOUD_STORAGE_DIR_BACKUP   = "Worldictionary";
}
