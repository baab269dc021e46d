/*
 * Keeps a view's expanded flag and the id hint of its expanded component, and saves and restores
 * both through a Bundle. After restoring an expanded state, it tells an enclosing
 * CoordinatorLayout so dependent views can react.
 */
package ui.behavior;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 视图展开状态控制
 * 保存与恢复组件的展开状态及展开组件 id 提示。
 */
public final class ExpandableHelper {

    /**
     * Host view.
     */
    public final View view;

    /**
     * {@code true} when expanded.
     */
    public boolean expanded = false;

    public int expandedComponentIdHint = 0;

    public ExpandableHelper(ExpandableWidget view) {
        // The widget must itself be a View, or this cast throws ClassCastException.
        this.view = (View) view;
    }

    // --- Expandable implementation ---

    public boolean isExpanded() {
        return expanded;
    }

    public int getExpandedComponentIdHint() {
        return this.expandedComponentIdHint;
    }

    public void setExpandedComponentIdHint(int id) {
        this.expandedComponentIdHint = id;
    }

    // --- State ---

    public void restoreState(Bundle bundle) {
        // Missing keys fall back to collapsed and hint 0; the key names must stay identical to
        // those written in saveState.
        expanded = bundle.getBoolean("expanded", false);
        expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);
        // Only an expanded restore notifies dependents; restoring to collapsed changes state
        // without notice.
        if (expanded) {
            dispatchDependentChanges();
        }
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", this.expanded);
        bundle.putInt("expandedComponentIdHint", this.expandedComponentIdHint);
        return bundle;
    }

    /**
     * Calls {@link CoordinatorLayout#dispatchDependentViewsChanged(View)} on the parent view if it
     * exists.
     */
    public final void dispatchDependentChanges() {
        ViewParent parent = view.getParent();
        // Outside a CoordinatorLayout, including for a view with no parent, nothing is dispatched.
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).dispatchDependentViewsChanged(view);
        }
    }

}
