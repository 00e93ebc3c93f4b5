/*
 * Wraps a non-null ImageResult as a resource: get returns it, getSize forwards to it, and recycle
 * releases whichever of its bitmap and GIF resources are present.
 */
package unnamed;

import android.graphics.Bitmap;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class DataResource implements Observable2<ImageResult> {
   public final ImageResult data;

   public DataResource(ImageResult data) {
      if(data == null) {
         throw new NullPointerException("Data must not be null");
      } else {
         this.data = data;
      }
   }

   @Override
   public ImageResult get() {
      return this.data;
   }

   @Override
   public int getSize() {
      return this.data.getSize();
   }

   @Override
   public void recycle() {
      // Either inner resource may be null, so each is checked and recycled on its own, and both
      // are recycled when both exist.
      Observable2<Bitmap> bitmapResource = data.getBitmapResource();
      if(bitmapResource != null) {
         bitmapResource.recycle();
      }

      Observable2<GifDrawable> gifResource = data.getGifResource();
      if(gifResource != null) {
         gifResource.recycle();
      }

   }
}
