/*
 * Data for one group tab: its shown title, the id used to look up its patterns, and its selected
 * flag.
 */
package com.galreria.color.pattern;

public class PatternGroup {
    public String title;
    public int id;

    public boolean selected;
}
