/*
 * Mutable row data: a label and a selection flag.
 */
package background;

/**
 * One entry of the background-type list: its label and whether it is the chosen one.
 */
public class BackgroundItem {
    public String text;
    public boolean selected;
}
