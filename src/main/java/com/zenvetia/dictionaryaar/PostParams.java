/*
 * Immutable pair: the constructor stores both strings as given, null included, and the getters
 * return them unchanged.
 */
package com.zenvetia.dictionaryaar;

/**
 * One name and value of a form-encoded request body (see Utility.getQuery).
 */
public class PostParams {
    private final String mName;
    private final String mValue;

    public PostParams(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
