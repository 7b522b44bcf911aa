/*
 * Callback through which an implementer is asked to reinitialise its engine, with no arguments.
 */
package com.zenvetia.dictionaryaar.Interface;

public interface RequestReinitialEngine {
    void reInitialEngine();
}
