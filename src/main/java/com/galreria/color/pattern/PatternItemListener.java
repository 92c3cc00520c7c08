/*
 * Callback that PatternListLayout calls with the pattern that was tapped or selected in code.
 */
package com.galreria.color.pattern;

public interface PatternItemListener {
    void onItemSelected(PatternItem item);
}
