package unnamed;

import android.content.Context;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * Creates {@link ModelLoader}s of a given type.
 *
 * @param <T> The model type of the loaders created by this factory.
 * @param <Y> The data type of the loaders created by this factory.
 */
public interface LoaderFactory<T, Y> {

    /**
     * Creates a {@link ModelLoader} using the given {@link android.content.Context} and options.
     */
    ModelLoader<T, Y> createLoader(Context context, Options3 options);

    /**
     * Called when this factory is no longer needed.
     */
    void teardown();
}
