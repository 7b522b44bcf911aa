/*
 * Holds compile-time constants shared by the package: an int request code and string values for a
 * default address, an identification label and the trace server settings.
 */
package com.zenvetia.ppbasicsupport;

public class Const {
    public final static int     MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_REMOVE_CRASH_LOG = 12346;
    public final static String  DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
    public final static String  INCOMING_SHIP_IDENDIFY_YOURSELF = "PPBASICSUPPORT_INCOMING_SHIP_IDENTIFY_YOURSELF";

    public final static String  TRACE_SERVER_ADDRESS = "stats.example";
    public final static String  TRACE_SERVER_IDENTIFIER = "4";
}
