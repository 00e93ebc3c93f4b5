package unnamed

/**
 * Adds no members; subclasses implement TimedCallback on top of
 * MainDispatcher.
 */
abstract class AbstractListItem :
    MainDispatcher(),
    TimedCallback {

}
