/*
 * Supplies a window with the stack it is pushed onto.
 */
package base;

import ui.WindowStack;

/**
 * What a window is given by the handler that made it: the stack it lives in.
 */
public interface DialogHost {
    WindowStack getWindowStack();
}
