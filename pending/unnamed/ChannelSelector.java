/*
 * Abstract base that hands target lookup to the current provider and leaves channel creation to
 * subclasses.
 */
package unnamed;

public abstract class ChannelSelector<T extends ChannelSelector<T>> {

    public static ChannelSelector<?> select(String instance) {
        return ChannelSelectorProvider.provider().forTarget(instance);
    }

    public abstract SelectedChannel create();
}
