/*
 * Lists the shapes a focus region can take: rectangle, rounded rectangle or circle.
 */
package com.zenvetia.tipsmanager.enumlib;

public enum FocusRegionType {
    RECT,
    ROUND_RECT,
    CIRCLE
}
