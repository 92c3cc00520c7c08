package app.expand;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Keeps the expanded state of an expandable view and tells its {@link CoordinatorLayout} parent
 * when the dependent views have to be updated.
 */
public final class ExpandableHelper {
    /** The expandable view on which this helper instance is used. */
    @NonNull public final View view;

    /** Whether the view is currently expanded. */
    public boolean expanded = false;

    /** Id of the component with the expanded state. */
    @IdRes public int expandedComponentIdHint = 0;

    /** @param expandableView The expandable view that uses this helper. */
    public ExpandableHelper(Expandable expandableView) {
        // The cast means only an Expandable that is also a View can be passed; anything else
        // throws ClassCastException here.
        this.view = (View) expandableView;
    }

    /** Notifies the parent {@link CoordinatorLayout} that the views depending on this view changed. */
    public final void notifyDependents() {
        ViewParent parent = view.getParent();
        // A null or non-CoordinatorLayout parent fails this check, so nothing is dispatched until
        // the view is attached under a CoordinatorLayout.
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout parentCoordinatorLayout = (CoordinatorLayout) parent;
            parentCoordinatorLayout.dispatchDependentViewsChanged(view);
        }
    }

    /** Returns the id of the component with the expanded state. */
    @IdRes
    public int getExpandedComponentIdHint() {
        return expandedComponentIdHint;
    }

    /** Returns whether the expandable view is in the {@code expanded} state. */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Restores the expanded state from a bundle. If the view is expanded, the dependent views are
     * notified.
     */
    public void onRestoreInstanceState(@NonNull Bundle bundle) {
        // Missing keys restore as collapsed with hint 0. The keys must match the ones written in
        // onSaveInstanceState.
        expanded = bundle.getBoolean("expanded", false);
        expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);
        // Only the expanded state notifies. Restoring a collapsed state leaves the dependents as
        // they are.
        if (expanded) {
            notifyDependents();
        }
    }

    /**
     * Call when the expandable view wants to save the expanded state in a {@link Bundle}.
     *
     * @return A bundle with the view's expanded state.
     */
    @NonNull
    public Bundle onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedComponentIdHint);
        return bundle;
    }

    /** Sets the id of the component with the expanded state. */
    public void setExpandedComponentIdHint(@IdRes int hintId) {
        expandedComponentIdHint = hintId;
    }
}
