/*
 * Keeps expansion layouts in a set and registers one shared listener on each added layout. When
 * the listener reports an expansion and single-open mode is on, which is the default, R(true) is
 * called on every other layout in the set.
 */
package unnamed;

import com.github.florent37.expansionpanel.ExpansionLayout;

import java.util.Collection;
import java.util.HashSet;

public class ExpansionGroup {
    /**
     * Because this is a HashSet, adding the same layout twice keeps one entry.
     */
    public final Collection<ExpansionLayout> layouts = new HashSet<>();
    public boolean singleOpen = true;
    // When a layout expands in single-open mode, collapse all the others.
    public final ExpansionLayout.f listener = new ExpansionLayout.f() {
        @Override
        public void a(ExpansionLayout e, boolean expanded) {
            if (!expanded || !singleOpen) {
                return;
            }

            for (ExpansionLayout expansionLayout : layouts) {
                if (expansionLayout != e) {
                    expansionLayout.R(true);
                }
            }
        }
    };

    public ExpansionGroup addLayout(ExpansionLayout layout) {
        layouts.add(layout);
        layout.Q(listener);
        return this;
    }

    public ExpansionGroup setSingleOpen(boolean singleOpen) {
        this.singleOpen = singleOpen;
        return this;
    }
}
