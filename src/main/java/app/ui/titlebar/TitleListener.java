/*
 * Callbacks TitleLayout makes for back taps and action item taps.
 */
package app.ui.titlebar;

public interface TitleListener {
    void onBackClick();
    void onActionSelected(int anchorId);
}
