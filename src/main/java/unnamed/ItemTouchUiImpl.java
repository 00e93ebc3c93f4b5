/*
 * Draws RecyclerView items during a drag or swipe by translating each item view by the given
 * offsets. On API 21 and above it also lifts the active item above its siblings. The item's
 * previous elevation is kept in a view tag, so onDraw raises it only once per gesture and
 * clearView can put it back, along with zero translation. One shared instance is exposed.
 */
package unnamed;

import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.core.view.ViewCompat;

import com.miralio.trader.watch.R;

public class ItemTouchUiImpl implements ItemTouchUIUtil {
    public static final ItemTouchUIUtil instance = new ItemTouchUiImpl();

    /**
     * Returns the highest elevation among the children other than itemView, or 0 when there are
     * none. For example, siblings at 2 and 4 give 4, so the dragged view is raised to 5.
     */
    public static float findMaxElevation(RecyclerView recyclerView, View itemView) {
        final int childCount = recyclerView.getChildCount();
        float max = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == itemView) {
                continue;
            }
            final float elevation = ViewCompat.getElevation(child);
            if (elevation > max) {
                max = elevation;
            }
        }
        return max;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (isCurrentlyActive) {
                Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
                // A missing tag marks the first active frame of a gesture; later frames skip this,
                // so the elevation does not climb on every redraw.
                if (originalElevation == null) {
                    originalElevation = ViewCompat.getElevation(view);
                    final float newElevation = 1f + findMaxElevation(recyclerView, view);
                    ViewCompat.setElevation(view, newElevation);
                    view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
        }
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // don't need to implement this, each item is its own view.
    }

    @Override
    public void clearView(View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            // getElevation returns a float that was boxed to Float when stored, so only a Float
            // tag is restored.
            if (tag instanceof Float) {
                ViewCompat.setElevation(view, (Float) tag);
            }
            // Clearing the tag lets the next gesture save a fresh previous elevation.
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
        }
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void onSelected(View view) {
        // don't need to implement this, each item is its own view.
    }
}
