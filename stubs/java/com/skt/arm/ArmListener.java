/*
 * Stand-in for the T store licence library's callback (the T store app is not on this machine).
 */
package com.skt.arm;

public interface ArmListener {
    void onArmResult();
}
