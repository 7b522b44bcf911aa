/*
 * Stand-in for the U+ store licence library's callback (the U+ store app is not on this machine).
 */
package com.lgt.arm;

public interface LGUArmListener {
    void onArmResult();
}
