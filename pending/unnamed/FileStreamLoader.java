/*
 * Supplies the four codec pieces for an InputStream model that yields a File. StreamEncoderImpl
 * writes the source stream to the cache, and FileDecoder reads a cached file back.
 * EmptyResultEncoder handles result encoding. Decoding straight from the stream is refused by one
 * shared decoder that throws. A File result therefore depends on the source having been cached
 * first.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import com.bumptech.glide.load.resource.file.FileDecoder;

/**
 * Encoders and decoders for loading a {@link File} from an {@link InputStream}.
 */
public class FileStreamLoader implements ModelRegistry<InputStream, File> {
    public static final ThrowingDecoder THROWING_DECODER = new ThrowingDecoder();

    public final DataDecoder<File, File> fileDecoder = new FileDecoder();
    public final DataEncoder<InputStream> streamEncoder = new StreamEncoderImpl();

    @Override
    public DataEncoder<InputStream> getSourceEncoder() {
        return streamEncoder;
    }

    @Override
    public ResultEncoder<File> getFileEncoder() {
        return EmptyResultEncoder.get();
    }

    @Override
    @SuppressWarnings("unchecked")
    public DataDecoder<InputStream, File> getSourceDecoder() {
        return (DataDecoder<InputStream, File>) THROWING_DECODER;
    }

    @Override
    public DataDecoder<File, File> getFileDecoder() {
        return fileDecoder;
    }

    /** A decoder that always throws. */
    public static class ThrowingDecoder implements DataDecoder<InputStream, File> {
        @Override
        public Observable2<File> decode(InputStream source, int width, int height) {
            // Thrown as an Error rather than an Exception, so catch blocks written for Exception
            // do not absorb it.
            throw new Error("You cannot decode a File from an InputStream by default, try either #diskCacheStratey(DiskCacheStrategy.SOURCE)"
                + " to avoid this call or #decoder(ResourceDecoder) to replace this Decoder");
        }

        @Override
        public String getId() {
            return "";
        }
    }
}
