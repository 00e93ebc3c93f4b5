/*
 * Adds and removes child views on the host kept by ChildViewBase, and finds or creates that
 * container for a parent group.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ChildContainerView extends ChildViewBase implements ChildContainer {

    public ChildContainerView(Context context, ViewGroup parent, View host) {
        super(context, parent, host);
    }

    public static ChildContainerView fromGroup(ViewGroup parent) {
        // The cast only works if getOrCreate returns a ChildContainerView for this parent. Any
        // other ChildViewBase type throws ClassCastException.
        return (ChildContainerView) ChildViewBase.getOrCreate(parent);
    }

    @Override
    public void add(View child) {
        host.addView(child);
    }

    @Override
    public void remove(View child) {
        host.removeView(child);
    }
}
