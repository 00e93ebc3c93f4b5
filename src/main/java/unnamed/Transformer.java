/*
 * A pluggable step that rewraps an Observable2 given w and h, with an identifier.
 */
package unnamed;

public interface Transformer<T> {

    Observable2<T> transform(Observable2<T> source, int w, int h);

    String getId();
}
