/*
 * Creates RecyclerView item views per view type and can be reset.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemViewFactory {
    View createView(RecyclerView parent, int viewType);

    void reset();
}
