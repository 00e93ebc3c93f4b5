package unnamed

/**
 * A stored value could not be read back (unreadable, undecryptable or unparsable).
 */
class StorageException(cause: Throwable) : RuntimeException(cause)
