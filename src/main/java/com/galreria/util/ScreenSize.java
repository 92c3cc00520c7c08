/*
 * Mirrors four values of view.ScreenSize as static finals, read when this class is initialised.
 */
package com.galreria.util;

/**
 * Screen size in pixels (the same values as view.ScreenSize).
 */
public class ScreenSize {
    public static final int width = view.ScreenSize.width;
    public static final int height = view.ScreenSize.height;
    public static final int screenWidth = view.ScreenSize.screenWidth;
    public static final int screenHeight = view.ScreenSize.screenHeight;
}
