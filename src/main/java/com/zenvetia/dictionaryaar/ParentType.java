/*
 * Two-value marker telling whether a parent is an activity or fragment.
 */
package com.zenvetia.dictionaryaar;

enum ParentType {
    ACTIVITY,
    FRAGMENT
}
