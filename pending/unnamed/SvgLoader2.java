/*
 * Loads SVG images from Uris into ImageViews as PictureDrawables. The constructor builds one
 * request chain up front: a stream loader, SvgDecoder into SvgImage, a cache decoder,
 * SvgTranscoder into a drawable, a fade-in and a listener. Every load reuses that single builder,
 * so settings carry over between calls.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

public class SvgLoader2{
    public final Activity activity;
    public LoadRequestBuilder<Uri, InputStream, SvgImage, PictureDrawable> builder;

    public SvgLoader2(Activity activity) {
        this.activity = activity;
        setup();
    }

    public final void setup() {

        LoadRequestBuilder<Uri, InputStream, SvgImage, PictureDrawable> requestBuilder = ImageLoader.with(activity)
            .using(ImageLoader.streamLoaderFor(Uri.class, activity), InputStream.class)
            .from(Uri.class)
            .as(SvgImage.class)
            .transcode(new SvgTranscoder(), PictureDrawable.class);

        requestBuilder.sourceEncoder(new StreamEncoderImpl());
        requestBuilder.cacheDecoder(new CachingDecoder<>(new SvgDecoder()));
        requestBuilder.decoder(new SvgDecoder());
        requestBuilder.animate(android.R.anim.fade_in);
        requestBuilder.listener(new PictureDrawableListener<>());

        builder = requestBuilder;

    }

    public void load(Uri uri, ImageView imageView){
        // Caches the source stream, not the decoded result.
        builder.cacheStrategy(CacheStrategy.SOURCE);
        builder.load(uri);
        builder.into(imageView);
    }

}
