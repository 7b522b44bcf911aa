/*
 * Process-wide window width and height, both zero until assigned.
 */
package com.zenvetia.recognize;

public class Global {
        public static int mWindowWidth = 0;
        public static int mWindowHeight = 0;
}
