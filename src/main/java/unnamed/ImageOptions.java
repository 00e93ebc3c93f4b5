package unnamed;

import io.noties.markwon.Prop;
import io.noties.markwon.image.ImageSize;

/**
 * Typed property keys. The generic type of each Property fixes the value type stored under its
 * string key.
 */
public abstract class ImageOptions {
    /**
     * The destination of an image.
     * <p>
     * Must be a {@link String}.
     */
    public static final Prop<String> IMAGE_DESTINATION = Prop.of("image-destination");

    /**
     * Whether the replacement text of an image is a link.
     * <p>
     * Must be a {@link Boolean}.
     */
    public static final Prop<Boolean> IMAGE_REPLACEMENT_TEXT_IS_LINK = Prop.of("image-replacement-text-is-link");

    /**
     * The size of an image.
     * <p>
     * Must be an {@link ImageSize}.
     */
    public static final Prop<ImageSize> IMAGE_SIZE = Prop.of("image-size");
}
