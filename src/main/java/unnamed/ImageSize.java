/*
 * Holds an image's width and height, each a float amount with a unit string, printed together by
 * toString.
 */
package unnamed;

public class ImageSize {
    public Dimension width;
    public Dimension height;

    @Override
    public String toString() {
        return "ImageSize{width=" + width + ", height=" + height + '}';
    }

    public static class Dimension {
        public String unit;
        public float amount;
    }
}
