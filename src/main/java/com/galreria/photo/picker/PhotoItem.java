/*
 * A mutable record with no logic; both fields are set and read directly by its users.
 */
package com.galreria.photo.picker;

/**
 * One photo of the older grid (PhotoRecycleView): its file path and whether it is selected.
 */
public class PhotoItem {
    public String path;
    public boolean selected;
}
