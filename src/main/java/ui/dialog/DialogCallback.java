/*
 * Hooks CommonDialog calls on show, on dismiss and on back; back stays unhandled by default.
 */
package ui.dialog;

public interface DialogCallback {
    void onShow();

    void onDismiss();

    default boolean onBackPressed() { return false; }
}
