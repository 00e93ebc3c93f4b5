/*
 * Plays an animated image frame by frame. Each call to scheduleNextFrame advances the GifDecoder,
 * works out when that frame is due from the decoder's delay, and loads it through the request
 * builder into a FrameTarget. When the load finishes, the target posts message 1 on the handler at
 * its due time. FrameHandlerCallback turns that message into onFrameReady, which swaps the shown
 * target, tells the FrameListener, posts message 2 to clear the previous target and schedules the
 * next frame. The started and pending flags keep at most one frame load in flight, and start must
 * be called before any frame is scheduled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Moves frames from a {@link GifDecoder} into memory as the decoder advances. */
public class FrameLoader {
    public interface FrameListener {
        public abstract void onFrameChanged(int index);
    }

    /**
     * Target of the frame now on display; getCurrentFrame reads from it and onFrameReady replaces
     * it.
     */
    public FrameTarget current;
    public RequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> requestBuilder;
    public final GifDecoder gifDecoder;
    public final Handler handler;
    public final FrameListener frameListener;
    /**
     * True from the moment a frame is requested until onFrameReady receives it, which blocks a
     * second request meanwhile.
     */
    public boolean pending = false;
    /**
     * Set by start and cleared by stop; while false, scheduleNextFrame does nothing, so after stop
     * the loop ends once the frame already in flight arrives.
     */
    public boolean started = false;
    /**
     * When set, arriving frames are sent for clearing instead of being shown.
     */
    public boolean destroyed;

    /**
     * Builds a request sized to the target width and height with the shared bitmap pool, and
     * passes a null handler so that a main-looper handler is created.
     */
    public FrameLoader(Context context, FrameListener frameSet, GifDecoder gifDecoder, int targetWidth, int targetHeight)
    {
        this(frameSet, gifDecoder, null,
                buildRequestBuilder(context, gifDecoder, targetWidth, targetHeight,
                        ImageLoader.getInstance(context).getBitmapPool()));
    }

    /**
     * Configures a request that takes the decoder as its model and delivers a Bitmap of width by
     * height, with the frame transformation, an empty encoder, and both memory and disk caching
     * turned off.
     */
    public static RequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> buildRequestBuilder(Context context, GifDecoder gifDecoder, int width, int height, BitmapPool bitmapPool)
    {
        FrameTransformation frameTransformation = new FrameTransformation(bitmapPool);
        ModelWrapperFactory modelFactory = new ModelWrapperFactory();
        Encoder encoder = NullEncoder.empty();

        RequestBuilder builder = ImageLoader.with(context).using(modelFactory, GifDecoder.class).load(gifDecoder).as(Bitmap.class);
        builder.encoder(encoder);
        builder.frameTransform(frameTransformation);
        builder.skipMemoryCache(true);
        builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        builder.override(width, height);
        return builder;
    }

    /**
     * Stops scheduling first, then clears the shown target; a frame still in flight is cleared
     * when it arrives because destroyed is set.
     */
    public void destroy()
    {
        stop();
        if (this.current != null)
        {
            ImageLoader.clear(this.current);
            this.current = null;
        }
        this.destroyed = true;
    }

    public Bitmap getCurrentFrame()
    {
        return this.current != null ? this.current.getFrame() : null;
    }

    public final void scheduleNextFrame()
    {
        if ((!this.started) || (this.pending)) {
            return;
        }
        this.pending = true;

        // The decoder is advanced first, so the index and delay read next belong to the frame
        // about to be loaded.
        this.gifDecoder.advance();
        // The due time is absolute uptime: at an uptime of 10000 ms with a 100 ms delay, the frame
        // is posted for 10100 ms.
        long targetTime = SystemClock.uptimeMillis() + this.gifDecoder.getNextDelay();
        FrameTarget frameTarget = new FrameTarget(this.handler, this.gifDecoder.getCurrentFrameIndex(), targetTime);
        RequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> builder = this.requestBuilder;
        // A new random UuidSignature on every call gives each frame request a key unequal to all
        // earlier ones, since equality compares only the UUID.
        builder.signature(new UuidSignature());
        builder.into(frameTarget);

    }

    /**
     * Called from the handler callback for message 1, once the frame's due time has been reached.
     */
    public void onFrameReady(FrameTarget frameTarget)
    {
        // After destroy, the arriving target is handed back for clearing through message 2 and
        // nothing further is scheduled.
        if (this.destroyed)
        {
            this.handler.obtainMessage(2, frameTarget).sendToTarget();
            return;
        }
        FrameTarget previous =  this.current;
        this.current = frameTarget;
        frameListener.onFrameChanged(FrameTarget.getWhat(frameTarget));
        // The previous target is cleared only after the listener has heard of the new frame, so
        // the old bitmap stays valid until the switch.
        if (previous != null) {
            this.handler.obtainMessage(2, previous).sendToTarget();
        }
        // Pending must be cleared before rescheduling, or scheduleNextFrame would return at once
        // and the loop would stall.
        this.pending = false;
        scheduleNextFrame();
    }

    /**
     * Passes the transformation to the shared request builder, so frames requested afterwards use
     * it; null is rejected with a NullPointerException.
     */
    public void setFrameTransformation(Transformer<Bitmap> transformation)
    {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        RequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> builder = this.requestBuilder;
        builder.transform(transformation);
        this.requestBuilder = builder;
    }

    /**
     * Repeated calls while started do nothing; a start after destroy clears destroyed so that
     * frames are shown again.
     */
    public void start()
    {
        if (this.started) {
            return;
        }
        this.started = true;
        this.destroyed = false;
        scheduleNextFrame();
    }

    /**
     * Only clears started; the frame in flight still arrives and is shown, but no further frame is
     * scheduled.
     */
    public void stop()
    {
        this.started = false;
    }

    public FrameLoader(FrameListener frameListener, GifDecoder gifDecoder, Handler handler, RequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> requestBuilder)
    {
        // Without a supplied handler, one is bound to the main looper with FrameHandlerCallback,
        // so frame callbacks run on the main thread.
        Handler frameHandler = handler == null ? new Handler(Looper.getMainLooper(), new FrameHandlerCallback()) : handler;
        this.frameListener = frameListener;
        this.gifDecoder = gifDecoder;
        this.handler = frameHandler;
        this.requestBuilder = requestBuilder;
    }

    /**
     * Cache key whose equality and hash come only from its UUID; two instances are equal only when
     * they carry the same UUID.
     */
    public static class UuidSignature
            implements CacheKey
    {
        public final UUID uuid;

        public UuidSignature()
        {
            this(UUID.randomUUID());
        }

        public UuidSignature(UUID uuid)
        {
            this.uuid = uuid;
        }

        @Override
        public void updateDigest(MessageDigest messageDigest)
                throws UnsupportedEncodingException
        {
            throw new UnsupportedOperationException("Not implemented");
        }

        @Override
        public boolean equals(Object other)
        {
            if ((other instanceof UuidSignature)) {
                return ((UuidSignature)other).uuid.equals(this.uuid);
            }
            return false;
        }

        @Override
        public int hashCode()
        {
            return this.uuid.hashCode();
        }
    }

    /**
     * Receives one loaded frame; what holds the decoder's frame index and targetTime the uptime at
     * which the frame should be shown.
     */
    public static class FrameTarget
            extends ImageTarget<Bitmap>
    {
        public final Handler handler;
        public final int what;
        public final long targetTime;
        public Bitmap frame;

        public FrameTarget(Handler handler, int what, long targetTime)
        {
            this.handler = handler;
            this.what = what;
            this.targetTime = targetTime;
        }

        public static int getWhat(FrameTarget frameTarget)
        {
            return frameTarget.what;
        }

        public Bitmap getFrame() {
            return this.frame;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
        {
            // The bitmap is stored before posting so that onFrameReady can read it;
            // sendMessageAtTime holds the message until the due time, or delivers it right away if
            // that time has already passed.
            this.frame = bitmap;
            Message message = this.handler.obtainMessage(1, this);
            this.handler.sendMessageAtTime(message, this.targetTime);
        }
    }

    /**
     * Message 1 shows a ready frame and message 2 clears a target that is no longer needed; case 2
     * falls through to return false.
     */
    public class FrameHandlerCallback
            implements Handler.Callback
    {
        public FrameHandlerCallback() {}

        @Override
        public boolean handleMessage(Message message)
        {
            switch (message.what)
            {
                case 1:
                    FrameLoader.FrameTarget readyTarget = (FrameLoader.FrameTarget)message.obj;
                    FrameLoader.this.onFrameReady(readyTarget);
                    return true;
                case 2:
                    FrameLoader.FrameTarget staleTarget = (FrameLoader.FrameTarget)message.obj;
                    ImageLoader.clear(staleTarget);
            }
            return false;
        }
    }
}
