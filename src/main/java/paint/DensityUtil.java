/*
 * Converts density-independent units to pixels for a given context.
 */
package paint;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: at density 2.75, 10 dp gives 27.5 + 0.5,
        // cast to 28. A null context uses density 1.
        return (int) (dp * density + 0.5f);
    }
}
