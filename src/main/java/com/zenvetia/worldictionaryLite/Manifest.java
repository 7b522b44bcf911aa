/*
 * Declares this app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.zenvetia.worldictionaryLite;

public final class Manifest {
    public static final class permission {
        //修改package name同时需要修改以下permission名称
        public static final String C2D_MESSAGE = "com.zenvetia.worldictionaryLite.permission.C2D_MESSAGE";
    }
}
