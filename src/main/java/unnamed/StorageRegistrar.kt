package unnamed

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StorageRegistrar @Inject constructor(storage: KeyValueStorage) {

    init {
        LoggerFactory.log(this)
    }
}
