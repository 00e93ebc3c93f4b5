/*
 * Decodes a GIF InputStream into a GifDrawableResource. The whole stream is read into memory, a
 * header parser and a frame decoder are borrowed from pools, and only the first frame is decoded
 * up front. The header, raw bytes and that frame are then handed to a GifDrawable. The parser and
 * decoder always go back to their pools after use. The pools are synchronized, so decoders that
 * share the static defaults can run on several threads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableResource;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.GifHeader;

public class GifStreamDecoder implements ResourceDecoder<InputStream, GifDrawable> {

    /**
     * Default pools shared by every instance built with the two-argument constructor.
     */
    public static final ParserPool defaultParserPool= new ParserPool();
    public static final DecoderPool defaultDecoderPool = new DecoderPool();
    public final Context context;
    public final BitmapPool bitmapPool;
    public final GifBitmapProvider gifBitmapProvider;
    public final ParserPool parserPool;
    public final DecoderPool decoderPool;

    public GifStreamDecoder(Context context, BitmapPool bitmapPool) {
        this(context, bitmapPool, defaultParserPool, defaultDecoderPool);
    }

    public GifStreamDecoder(Context context, BitmapPool bitmapPool,
                            ParserPool parserPool, DecoderPool decoderPool) {
        this.context = context;
        this.bitmapPool = bitmapPool;
        this.decoderPool = decoderPool;
        // One provider per decoder, used both for pooled GifDecoders and for each GifDrawable
        // built here.
        this.gifBitmapProvider = new GifBitmapProvider(bitmapPool);
        this.parserPool = parserPool;
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public GifDrawableResource decode(InputStream source, int width, int height) {
        // The entire stream is buffered first, because both the parser and the drawable need the
        // full byte array.
        final byte[] data = toByteArray(source);
        final GifHeaderParser parser = parserPool.obtain(data);
        final GifDecoder decoder = decoderPool.obtain(gifBitmapProvider);
        try {
            return decodeFirstFrame(data, width, height, parser, decoder);
        } finally {
            parserPool.release(parser);
            decoderPool.release(decoder);
        }
    }

    // Read errors are ignored; whatever was read so far is returned.
    public static byte[] toByteArray(InputStream source) {
        // Starts with 16 KB and grows as needed. A stream that fails partway yields only the bytes
        // read before the failure.
        ByteArrayOutputStream readBytes = new ByteArrayOutputStream(16384);
        try {
            byte[] buf = new byte[16384];
            int numRead;
            while ((numRead = source.read(buf)) != -1) {
                readBytes.write(buf, 0, numRead);
            }
            readBytes.flush();
        } catch (IOException ignored) {}
        return readBytes.toByteArray();
    }

    public final GifDrawableResource decodeFirstFrame(byte[] data, int width, int height,
                                             GifHeaderParser parser, GifDecoder decoder) {
        GifHeader header = parser.parseHeader();
        // Returns null when the header reports no frames or any nonzero status, so callers must
        // handle a null resource.
        if (header.getNumFrames() <= 0 || header.getStatus() != 0) {
            return null;
        }
        // A null first frame also yields null rather than a drawable with nothing to show.
        Bitmap firstFrame = decodeBitmap(decoder, header, data);
        if (firstFrame == null) {
            return null;
        }
        UnitTransformation<Bitmap> unitTransformation = UnitTransformation.get();
        // The drawable keeps the header, full data and first frame, so later frames come from this
        // data rather than from the released pooled decoder.
        GifDrawable gif =
                new GifDrawable(
                        context,
                        gifBitmapProvider,
                        bitmapPool,
                        unitTransformation,
                        width,
                        height,
                        header,
                        data,
                        firstFrame);
        return new GifDrawableResource(gif);
    }

    public final Bitmap decodeBitmap(GifDecoder decoder, GifHeader header, byte[] data) {
        // Data must be set before advance, and advance before getNextFrame, to get the first
        // frame.
        decoder.setData(header, data);
        decoder.advance();
        return decoder.getNextFrame();
    }

    public static class DecoderPool {
        /**
         * Grows as needed. Released objects are reused in arrival order.
         */
        public final Queue<GifDecoder> decoders = Util.createQueue(0);

        public synchronized GifDecoder obtain(GifDecoder.BitmapProvider handler) {
            GifDecoder result = decoders.poll();
            // Creates a decoder only when the pool is empty.
            if (result == null) {
                result = new GifDecoder(handler);
            }
            return result;
        }

        public synchronized void release(GifDecoder decoder) {
            // Clearing before re-queueing drops the previous GIF's state.
            decoder.clear();
            decoders.offer(decoder);
        }
    }

    public static class ParserPool {
        public final Queue<GifHeaderParser> parsers = Util.createQueue(0);

        public synchronized GifHeaderParser obtain(byte[] data) {
            GifHeaderParser result = parsers.poll();
            if (result == null) {
                result = new GifHeaderParser();
            }
            // Data is set on reused parsers too, so a pooled parser always reads the current
            // bytes.
            result.setData(data);
            return result;
        }

        public synchronized void release(GifHeaderParser parser) {
            // Clears the parser before returning it to the pool.
            parser.clear();
            parsers.offer(parser);
        }
    }
}
