/*
 * Declares two callbacks: one gets a chosen index with its name, the other signals abort.
 */
package com.zenvetia.dictionaryaar;

public interface SingleChoiceDialogCallBack {
    void onItemSelected(int which, String name);
    void onDialogAbort();
}
