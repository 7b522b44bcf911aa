/*
 * Callback through which an implementer switches its recognition language to the given value.
 */
package com.zenvetia.dictionaryaar.Interface;

public interface LanguageResult
{
    void switchRecogLanguage(String newLang);
}
