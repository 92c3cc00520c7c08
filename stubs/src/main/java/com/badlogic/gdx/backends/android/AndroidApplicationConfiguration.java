/*
 * Stand-in for libGDX's Android backend: the real one needs EGL/GLES, which a JVM (Robolectric) lacks.
 * Configuration of AndroidApplication; only the colour bits the fire screen sets. The stand-in draws
 * nothing, so the values are only kept.
 */
package com.badlogic.gdx.backends.android;

/**
 * Nothing here reads these fields, whereas the real backend picks its EGL surface format from
 * them.
 */
public class AndroidApplicationConfiguration {
    /** Bits per colour channel of the surface (the real backend's defaults: 8, 8, 8, 0). */
    public int r = 8, g = 8, b = 8, a = 0;
}
