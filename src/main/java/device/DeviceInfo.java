/*
 * Holds the screen dimensions as shared static ints, which stay zero until set.
 */
package device;

/**
 * Screen size in pixels, filled by AppEnvironment.
 */
public class DeviceInfo {
    public static int screenWidth;
    public static int screenHeight;
}
