/*
 * Invoked by PhotoLibrary.notifyRefresh, once per registered listener, after a change-triggered
 * reload has swapped in the new lists.
 */
package gallery;

/**
 * Told when the photo library's content changed and lists should be reloaded.
 */
public interface MediaListener {
    void onRefresh();
}
