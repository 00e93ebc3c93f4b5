// Stand-in for florent37's expansion panel layout (com.github.florent37:expansionpanel), which no registry here
// serves. A small working layout: it starts expanded; collapsing hides its children and expanding shows them again;
// each change is reported to the listeners. Member names are the ones the app calls: f is the listener type (a() its
// callback), Q(listener) adds a listener, R(animated) collapses; expand(animated) is the way back; toggle() and isExpanded() as named.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayout extends FrameLayout {

    public interface f {
        void a(ExpansionLayout expansionLayout, boolean expanded);
    }

    private final List<f> listeners = new ArrayList<>();
    private boolean expanded = true;

    public ExpansionLayout(Context context) {
        super(context);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpansionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds a listener (once). */
    public void Q(f listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Collapses the layout; animated is accepted, the change is immediate. */
    public void R(boolean animated) {
        setExpanded(false);
    }

    /** Expands the layout; animated is accepted, the change is immediate. */
    public void expand(boolean animated) {
        setExpanded(true);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Collapses an expanded layout and expands a collapsed one. */
    public void toggle() {
        setExpanded(!expanded);
    }

    private void setExpanded(boolean expanded) {
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
        for (f listener : new ArrayList<>(listeners)) {
            listener.a(this, expanded);
        }
    }
}
