/*
 * Immutable holder for one int count, which is set once in the constructor.
 */
package unnamed;

public class CountHolder {
    public final int count;

    public CountHolder(int count) {
        super();
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
