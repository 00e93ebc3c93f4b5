/*
 * Stateless BaseModel subclass with one shared static instance; its constructor stays public.
 */
package unnamed;

public final class EmptyStatus extends BaseModel {

    public static final EmptyStatus instance = new EmptyStatus();

    public EmptyStatus() {
        super();
    }
}
