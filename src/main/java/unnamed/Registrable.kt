package unnamed

/**
 * A singleton whose only job is done when it is created (SecureStorageInitializer); the graph
 * hands it out under this type so that it can be created eagerly.
 */
interface Registrable
