/*
 * Adapts a ModelLoader for UrlModel so it accepts java.net.URL, wrapping each URL in a new
 * UrlModel and passing width and height unchanged to the delegate.
 */
package unnamed;

import java.net.URL;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.data.DataFetcher;

public class UrlLoader<T> implements ModelLoader<URL, T> {
   public final ModelLoader<UrlModel, T> delegate;

   public UrlLoader(ModelLoader<UrlModel, T> delegate) {
      this.delegate = delegate;
   }

   @Override
   public DataFetcher<T> getResourceFetcher(URL urlModel, int width, int height) {
      return this.delegate.getResourceFetcher(new UrlModel(urlModel), width, height);
   }
}
