/*
 * Describes one list entry: its kind, place, display resources and visibility.
 */
package unnamed;

public interface ListItem {

    int getType();

    ViewController getSection();

    int getIndex();

    CharSequence getTitle();

    int getIconRes();

    boolean isVisible();

    int getLabelRes();
}
