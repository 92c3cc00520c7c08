package cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A LRU in memory cache for Resources.
 * @param <T> The type of the key for the resource.
 * @param <Y> The type of the Resource.
 */
public class LruResourceCache<T, Y> {

	/**
	 * Access-ordered LinkedHashMap: each get or put moves the key to the end, so iteration starts
	 * at the least recently used entry.
	 */
	public final Map<T, Entry<Y>> cache = new LinkedHashMap<T, Entry<Y>>(100, 0.75f, true);
	public final long maxSize;
	public long currentSize;
	public long targetMaxSize;

	public LruResourceCache(long maxSize) {
		this.maxSize = maxSize;
		this.targetMaxSize = maxSize;
	}

	public void clearMemory() {
		trimToSize(0);
	}

	public final void evictToMaxSize() {
		trimToSize(targetMaxSize);
	}

	@Nullable
	public synchronized Y get(@NonNull T key) {
		Entry<Y> entry = cache.get(key);
		return entry != null ? entry.value : null;
	}

	public synchronized long getMaxSize() {
		return targetMaxSize;
	}

	/**
	 * Returns the size of the item in cache
	 */
	public int getSize(@Nullable Y item) {
		// Each item counts as 1 unless this is overridden, so by default the size limits are entry
		// counts.
		return 1;
	}

	/**
	 * Called when an item is evicted from the cache either through the {@link #put(Object, Object)}
	 * or {@link #trimToSize(long)} method.
	 */
	public void onItemEvicted(@NonNull T key, @Nullable Y item) {
	}

	@Nullable
	public synchronized Y put(@NonNull T key, @Nullable Y item) {
		final int itemSize = getSize(item);
		// An item at least as large as the limit is never stored. It is reported as evicted at
		// once, and null is returned.
		if (itemSize >= targetMaxSize) {
			onItemEvicted(key, item);
			return null;
		}

		if (item != null) {
			currentSize += itemSize;
		}
		Entry<Y> old = cache.put(key, item == null ? null: new Entry<Y>(item, itemSize));

		if (old != null) {
			currentSize -= old.size;

			// Replacing a value with an equal one is not reported as an eviction.
			if (!old.value.equals(item)) {
				onItemEvicted(key, old.value);
			}
		}
		evictToMaxSize();
		return old != null ? old.value : null;
	}

	@Nullable
	public synchronized Y remove(@NonNull T key) {
		// Explicit removal does not call onItemEvicted.
		Entry<Y> entry = cache.remove(key);
		if (entry == null) {
			return null;
		}
		currentSize -= entry.size;
		return entry.value;
	}

	/**
	 * Drops entries from the least recently used end until currentSize is at most size. A size of
	 * 0 empties the cache.
	 */
	public synchronized void trimToSize(long size) {
		while (currentSize > size) {
			Iterator<Map.Entry<T, Entry<Y>>> iterator = cache.entrySet().iterator();
			Map.Entry<T, Entry<Y>> last = iterator.next();
			Entry<Y> entry = last.getValue();
			currentSize -= entry.size;
			T key = last.getKey();
			iterator.remove();
			onItemEvicted(key, entry.value);
		}
	}

	public static final class Entry<Y> {
		public final Y value;
		public final int size;

		public Entry(Y value, int size) {
			this.value = value;
			this.size = size;
		}
	}

}
