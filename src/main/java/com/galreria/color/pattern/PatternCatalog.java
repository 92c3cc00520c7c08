/*
 * Holds the pattern lookup that PatternLayout queries with a group id whenever a group is
 * selected.
 */
package com.galreria.color.pattern;

import com.galreria.ads.AdIds;

import java.util.ArrayList;

public class PatternCatalog {
    public static final int defaultSize = AdIds.nextId();

    public static ArrayList<PatternItem> getItems(int groupId) {
        throw null;
    }
}
