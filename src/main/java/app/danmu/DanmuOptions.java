package app.danmu;

/**
 * Plain holder of display settings. Nothing here limits the range of speed.
 */
public class DanmuOptions {

    public boolean scroll;
    public boolean loop;
    public String text;
    public int speed;
}
