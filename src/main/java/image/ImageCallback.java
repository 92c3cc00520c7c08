/*
 * Single-method callback, generic over the resource type a load produces.
 */
package image;

/**
 * Receives the loaded resource of an ImageRequest, or null when loading failed or was cleared.
 */
public interface ImageCallback<T> {
    void onResult(T resource);
}
