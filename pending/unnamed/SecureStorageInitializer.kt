package unnamed

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SecureStorageInitializer @Inject constructor(
        storage: KeyValueStorage,
        passwordStorage: StorageRegistrar
) : Registrable {

    /**
     * Registers with Logger once, when this singleton is constructed.
     */
    init {
        Logger.register(this)
    }
}
