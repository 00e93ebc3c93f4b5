/*
 * Shows a shimmering placeholder list in a RecyclerView by swapping adapters. ShimmerBuilder
 * collects the target view, the real adapter and the placeholder look, with defaults of 10 items,
 * a 1000 ms sweep and a 20-degree angle. build copies these into a SkeletonAdapter. show installs
 * the skeleton and can freeze layout, and hide restores the original adapter and unfreezes. The
 * shown flag makes repeated calls to either method do nothing.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.miralio.trader.watch.R;
import com.ethanhua.skeleton.SkeletonAdapter;
import com.ethanhua.skeleton.SkeletonScreen;

public class ShimmerSkeleton implements SkeletonScreen {

    public static class ShimmerBuilder {

        public boolean shimmerEnabled = true;

        public int highlightColor;

        public int itemCount = 10;

        public int itemLayoutId = R.layout.layout_default_item_skeleton;

        public int durationMillis = 1000;

        public int angle = 20;

        public boolean freezeLayout = true;

        public final RecyclerView recyclerView;

        public RecyclerView.Adapter adapter;

        public ShimmerBuilder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            // Resolves the default highlight colour from resources right away, using the
            // RecyclerView's context.
            highlightColor = ContextCompat.getColor(recyclerView.getContext(), R.color.shimmer_color);

        }

        public ShimmerBuilder setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public ShimmerBuilder setItemLayoutId(int itemLayoutId) {
            this.itemLayoutId = itemLayoutId;
            return this;
        }

        /**
         * Takes a colour resource id, not a colour value, and resolves it immediately.
         */
        public ShimmerBuilder setHighlightColor(int highlightColorId) {
            highlightColor = ContextCompat.getColor(recyclerView.getContext(), highlightColorId);
            return this;
        }

        public ShimmerSkeleton build() {
            return new ShimmerSkeleton(this);
        }
    }

    public final RecyclerView recyclerView;

    public boolean shown = false;

    /**
     * Null unless setAdapter was called, in which case hide leaves the RecyclerView with no
     * adapter.
     */
    public final RecyclerView.Adapter originalAdapter;

    public final SkeletonAdapter skeletonAdapter;

    public final boolean freezeLayout;

    public ShimmerSkeleton(ShimmerBuilder builder) {
        recyclerView = builder.recyclerView;
        originalAdapter = builder.adapter;

        skeletonAdapter = new SkeletonAdapter();
        skeletonAdapter.setItemCount(builder.itemCount);
        skeletonAdapter.setItemLayoutId(builder.itemLayoutId);
        skeletonAdapter.setShimmerEnabled(builder.shimmerEnabled);
        skeletonAdapter.setHighlightColor(builder.highlightColor);
        skeletonAdapter.setAngle(builder.angle);
        skeletonAdapter.setDurationMillis(builder.durationMillis);

        // Read by both show and hide, so freezing and unfreezing stay paired.
        this.freezeLayout = builder.freezeLayout;
    }

    @Override
    public void show() {
        if (shown) {
            return;
        }
        recyclerView.setAdapter(skeletonAdapter);
        // Freezing is skipped while RecyclerView is in the middle of a layout pass, so in that
        // case the layout stays unfrozen under the skeleton.
        if (!recyclerView.isComputingLayout() && freezeLayout) {
            recyclerView.setLayoutFrozen(true);
        }
        shown = true;
    }

    @Override
    public void hide() {
        if (!shown) {
            return;
        }
        recyclerView.setAdapter(originalAdapter);
        // Unfreezes only when no layout pass is running, which mirrors the check in show.
        if (!recyclerView.isComputingLayout() && freezeLayout) {
            recyclerView.setLayoutFrozen(false);
        }
        shown = false;
    }
}
