package unnamed

/**
 * Adds no members; subclasses implement TimedCallback for ListItemIdentifier2 on top of
 * MainDispatcher.
 */
abstract class AbstractListItem :
    MainDispatcher(),
    TimedCallback<ListItemIdentifier2> {

}
