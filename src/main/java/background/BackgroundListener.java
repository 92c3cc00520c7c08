/*
 * Single callback that receives the newly chosen background item.
 */
package background;

/**
 * Told when another background type is chosen.
 */
public interface BackgroundListener {
    void onStateChanged(BackgroundItem item);
}
