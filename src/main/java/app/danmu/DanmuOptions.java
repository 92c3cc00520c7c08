package app.danmu;

/**
 * One danmu set as the chooser lists it; loop marks a locked set.
 */
public class DanmuOptions {

    public boolean selected;
    public boolean loop;
    public String title;
    public int id;
}
