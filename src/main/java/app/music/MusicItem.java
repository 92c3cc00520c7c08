/*
 * Holds one audio track's MediaStore fields plus the picker's selection flag.
 */
package app.music;

public class MusicItem {
    public String title;
    public long duration;
    public long size;
    public String artist;
    public boolean selected;
    public String path;
}
