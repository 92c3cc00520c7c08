/*
 * One pattern cell: its drawable resource, whether it is locked, and whether it is shown as
 * selected.
 */
package com.galreria.color.pattern;

public class PatternItem {
    public int imageRes;
    public boolean locked;
    public boolean selected;
}
