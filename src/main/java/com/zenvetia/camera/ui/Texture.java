package com.zenvetia.camera.ui;

/**
 * <code>Texture</code> is an image that can draw on Root View.
 */
interface Texture {

    /**
     * Similar to {@link #draw(GLRootView, int, int, int, int)} with w and h to be source width
     * and height of the bitmap.
     */
    public void draw(GLRootView root, int x, int y);

    /**
     * Draws the texture on root.
     * 
     * @param root the Root View.
     * @param x the X coordinate of the left side of the texture.
     * @param y the Y coordinate of the top of the texture.
     * @param w the source width of the bitmap.
     * @param h the source height of the bitmap.
     */
    public void draw(GLRootView root, int x, int y, int w, int h);
}
