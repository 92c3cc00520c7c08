/*
 * A loader that never handles anything: apply returns false whatever it is given. One shared
 * loader and one shared factory are exposed, and the factory hands out that same loader for every
 * request. The unchecked casts compile because neither class stores a value of its type parameter.
 */
package app.loader;

import androidx.annotation.NonNull;

import source.LoadSource;

public class NoOpLoader<R> implements Matcher<R> {
    public static final NoOpLoader<?> EMPTY = new NoOpLoader<>();
    public static final LoaderFactory<?> EMPTY_FACTORY = new NoOpLoaderFactory<Object>();

    @Override
    public boolean apply(@NonNull Object frameworkContainer, Matcher.Adapter required) {
      // Both arguments are ignored, so every container is reported as not handled.
      return false;
    }

    /**
     * Returns a factory that will always return the same empty {@link NoOpLoader} instance.
     */
    @SuppressWarnings("unchecked")
    public static <R> LoaderFactory<R> getEmptyFactory() {
        return (LoaderFactory<R>) EMPTY_FACTORY;
    }

    public static class NoOpLoaderFactory<T> implements LoaderFactory<T> {

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Matcher<T> build(@NonNull LoadSource request, boolean isRequired) {
            // The request and isRequired are ignored, so every loader built here is the single
            // EMPTY object.
            return (Matcher<T>) EMPTY;
        }
    }
}
