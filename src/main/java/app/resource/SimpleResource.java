/*
 * Wraps one object as a ResourceHolder that reports size 1 and does nothing on recycle.
 */
package app.resource;

import androidx.annotation.NonNull;

import app.engine.ResourceHolder;
import cache.AnimalInfo;

public class SimpleResource<T> implements ResourceHolder<T> {

    public final T data;

    public SimpleResource(@NonNull T data) {
        this.data = AnimalInfo.checkNotNull(data);
    }

    @NonNull
    @Override
    public Class<T> getResourceClass() {
        // The class comes from the runtime object, so a subclass instance reports the subclass
        // rather than the declared T.
        return (Class<T>) data.getClass();
    }

    @NonNull
    @Override
    public final T get() {
        return data;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {

    }
}
