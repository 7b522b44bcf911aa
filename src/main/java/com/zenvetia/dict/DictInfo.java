/*
 * Plain mutable holder pairing an integer offset with an integer size, with no behavior.
 */
package com.zenvetia.dict;

public class DictInfo {
    public int mOffset;
    public int mSize;
}
