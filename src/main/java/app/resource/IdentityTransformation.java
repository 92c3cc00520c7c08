/*
 * A ResourceTransformation that hands back the given resource unchanged and writes nothing to the
 * MessageDigest.
 */
package app.resource;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import app.engine.ResourceHolder;
import app.transform.ResourceTransformation;

public final class IdentityTransformation<T> implements ResourceTransformation<T> {

  public static final ResourceTransformation<?> IDENTITY = new IdentityTransformation<>();

  /**
   * One shared instance with no state serves every type parameter, which is why the unchecked cast
   * is used.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static <T> IdentityTransformation<T> getInstance() {
    return (IdentityTransformation<T>) IDENTITY;
  }

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @NonNull
  @Override
  public ResourceHolder<T> transform(@NonNull Context context, @NonNull ResourceHolder<T> resource, int outWidth, int outHeight) {
    return resource;
  }
}
