/*
 * A single redraw callback; implementations decide what refreshing means.
 */
package target;

/**
 * What RenderThread asks to redraw (for example a view that then draws through DrawController).
 */
public interface RefreshTarget {
    void refresh();
}
