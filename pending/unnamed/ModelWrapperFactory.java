/*
 * Acts as a pass-through loader: build ignores width and height and wraps the given model in a
 * ModelWrapper, whose loadModel hands back that same object for any priority. The fetcher holds
 * nothing to open or release, so prepare and cancel do nothing. Its id is the string form of the
 * model's identifier, so a null model makes getId throw.
 */
package unnamed;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.data.DataFetcher;

public class ModelWrapperFactory implements ModelLoader<RoundedCornersTransformation, RoundedCornersTransformation> {

    @Override
    public DataFetcher<RoundedCornersTransformation> build(RoundedCornersTransformation roundedCornersTransformation, int width, int height) {
        return new ModelWrapper(roundedCornersTransformation);
    }

    public static class ModelWrapper implements DataFetcher<RoundedCornersTransformation> {
        public final RoundedCornersTransformation model;

        public ModelWrapper(RoundedCornersTransformation model) {
            this.model = model;
        }

        @Override
        public RoundedCornersTransformation loadModel(Priority priority) {
            return model;
        }

        @Override
        public void prepare() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public String getId() {
            return String.valueOf(this.model.getIdentifier());
        }
    }
}
