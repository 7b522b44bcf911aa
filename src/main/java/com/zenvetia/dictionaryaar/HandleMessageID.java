/*
 * Message what codes. All four differ, with 0x148 and 0x149 being 328 and 329.
 */
package com.zenvetia.dictionaryaar;

public class HandleMessageID {

    public static final int MSG_DOWNLOAD_SUCCESS = 0x01;
    public static final int MSG_DOWNLOAD_FAIL = 3;
    public static final int MSG_LANG_HANDLER_SECOND_LEVEL = 0x149;  //  200*1+128+1
    public static final int MSG_QUERY_DICT_NO_RESULT = 0x148;  //  200+128+0
}
