/*
 * Animatable property setting the alpha of every direct child of a ViewGroup. The last value is
 * stored in a view tag so that get can read it back, and get returns 1 when nothing has been set
 * yet.
 */
package app.ui.animation;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    public ChildrenAlphaProperty( String name) {
        super(Float.class, name);
    }

    @Override
    public void set(@NonNull ViewGroup object, @NonNull Float value) {
        float alphaTag = value;
        object.setTag(R.id.mtrl_internal_children_alpha_tag, alphaTag);
        int childCount = object.getChildCount();
        // Only children present at the time of the call are updated; views added later keep their
        // own alpha until the next set.
        for (int i = 0; i < childCount; i++) {
            View child = object.getChildAt(i);
            child.setAlpha(alphaTag);
        }
    }

    @NonNull
    @Override
    public Float get(@NonNull ViewGroup object) {
        Float value = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
        if (value != null) {
            return value;
        }

        return 1.0f;
    }
}
