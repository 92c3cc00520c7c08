/*
 * Builds a Context for a view: it wraps the given context in a ContextThemeWrapper using the
 * materialThemeOverlay style, then reapplies the view's own theme on top. wrapContext reads the
 * overlay id and returns the context unchanged when the id is 0 or the context already wraps that
 * style. Otherwise it layers the theme found by readThemeResId over the overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeOverlays {
   public static final int[] THEME_ATTRS = new int[]{
           android.R.attr.theme, R.attr.theme
   };

   public static final int[] OVERLAY_ATTRS = new int[]{
           R.attr.materialThemeOverlay
   };

   @StyleRes
   public static int readThemeResId(@NonNull Context context, AttributeSet attrs) {
      TypedArray ta = context.obtainStyledAttributes(attrs, THEME_ATTRS);
      int themeSystem = ta.getResourceId(0, 0); // android:theme attribute
      int themeOwn = ta.getResourceId(1, 0); // app:theme attribute
      ta.recycle();
      // android:theme wins when both are set; app:theme is used only when android:theme is absent
      // and reads as 0.
      return themeSystem == 0 ? themeOwn : themeSystem;
   }

   @StyleRes
   public static int readOverlayResId(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
      TypedArray ta = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
      @StyleRes int resId = ta.getResourceId(0, 0);
      ta.recycle();
      return resId;
   }

   @NonNull
   public static Context wrapContext(
           @NonNull Context context,
           @Nullable AttributeSet attrs,
           @AttrRes int defStyleAttr,
           @StyleRes int defStyleRes) {
      @StyleRes int themeOverlayResId = readOverlayResId(context, attrs, defStyleAttr, defStyleRes);

      // This check avoids stacking a second wrapper with the same overlay when an already-wrapped
      // context is passed in again.
      boolean alreadyWrapped =
              context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayResId;

      if (themeOverlayResId != 0 && !alreadyWrapped) {
         Context contextThemeWrapper = new ContextThemeWrapper(context, themeOverlayResId);

         // Apply the original theme to the wrapped context
         int themeResId = readThemeResId(context, attrs);
         if (themeResId != 0) {
            // Passing true as force lets the view's theme values override those set by the
            // overlay.
            contextThemeWrapper.getTheme().applyStyle(themeResId, true);
         }
         return contextThemeWrapper;
      }

      return context;
   }
}
