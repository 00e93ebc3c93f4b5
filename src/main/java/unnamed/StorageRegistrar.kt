/*
 * A singleton that logs itself when created; the injected secure storage is not kept as a field.
 */
package unnamed

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class StorageRegistrar @Inject constructor(@Named("secureStorage") storage: KeyValueStorage) {

    init {
        LoggerFactory.log(this)
    }
}
