/*
 * Inherits DeviceInfo's members and adds a device-model check.
 */
package tools;

import android.os.Build;

import device.DeviceInfo;

/**
 * The camera's name for device.DeviceInfo (screen size), plus the device-model check it uses.
 */
public class DeviceUtils extends DeviceInfo {

    /**
     * Whether this device's model (Build.MODEL) is one of the given names, or starts with one
     * (a series such as "GT-I950" covers GT-I9500 and GT-I9505).
     */
    public static boolean isModelIn(String... models) {
        String model = Build.MODEL;
        if (model == null || models == null) {
            return false;
        }
        for (String m : models) {
            // Prefix match that ignores case. A model "gt-i9505" and an entry "GT-I950" are both
            // uppercased, and "GT-I9505" starts with "GT-I950", so it matches. Null entries are
            // skipped.
            if (m != null && model.toUpperCase().startsWith(m.toUpperCase())) {
                return true;
            }
        }
        return false;
    }
}
