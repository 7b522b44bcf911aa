/*
 * Declares one callback that receives an int index to act on.
 */
package com.zenvetia.dictionaryaar;

public interface UpdateActiveDictionaryCallback {
    void updateActiveDictionary(int index);
}
