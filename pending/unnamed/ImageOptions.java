package unnamed;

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
    public static final Property<String> IMAGE_DESTINATION = Property.of("image-destination");

    /**
     * Whether the replacement text of an image is a link.
     * <p>
     * Must be a {@link Boolean}.
     */
    public static final Property<Boolean> IMAGE_REPLACEMENT_TEXT_IS_LINK = Property.of("image-replacement-text-is-link");

    /**
     * The size of an image.
     * <p>
     * Must be an {@link ImageSize}.
     */
    public static final Property<ImageSize> IMAGE_SIZE = Property.of("image-size");
}
