/*
 * Declares the view controller contract: observers, ready and active checks, title, items,
 * sessions and the current item.
 */
package unnamed;

public interface ViewController{
    void addObserver(Observer controller);
    boolean isReady();
    boolean isActive();
    void setTitle(CharSequence title);
    boolean addItem(BlockElement item);
    void clear();
    Session createSession(ListItem holder);
    BlockElement getCurrentItem();
}
