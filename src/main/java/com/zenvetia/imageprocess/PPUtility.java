/*
 * Adds only getUUID to the inherited helpers; each call returns a new random UUID in its
 * 36-character hyphenated form.
 */
package com.zenvetia.imageprocess;

import com.zenvetia.recognize.RecognizePPUtility;

import java.util.UUID;

/**
 * Helpers of the image editor and the camera: those of the recognize screens, and a unique name
 * for a new picture.
 */
public class PPUtility extends RecognizePPUtility {

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
