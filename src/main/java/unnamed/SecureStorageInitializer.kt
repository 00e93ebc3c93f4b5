package unnamed

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SecureStorageInitializer @Inject constructor(
        storage: KeyValueStorage,
        passwordStorage: StorageRegistrar
) : Registrable {

    /**
     * Registers with Logger2 once, when this singleton is constructed.
     */
    init {
        Logger2.log(this)
    }
}
