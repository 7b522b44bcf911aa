/*
 * Stand-in for the T store licence library's log switch.
 */
package com.skt.arm;

public class ArmLog {
    public static boolean mBLogEnable = false;
}
