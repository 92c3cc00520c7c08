/*
 * Plain holder for version details. toString prints one line per field but leaves out extraInfo.
 */
package app.util;

public class VersionInfo {

    public String versionName;
    public int versionCode;
    public String marketChannel;
    public String extraInfo;

    @Override
    public String toString() {
        return "versionName : " + versionName + "\n" +
                "versionCode : " + versionCode + "\n" +
                "marketChannel : " + marketChannel + "\n";
    }
}
