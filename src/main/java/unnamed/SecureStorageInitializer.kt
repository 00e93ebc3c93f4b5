package unnamed

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class SecureStorageInitializer @Inject constructor(
        @Named("secureStorage") storage: KeyValueStorage,
        passwordStorage: StorageRegistrar
) : Registrable {

    /**
     * Registers with Logger2 once, when this singleton is constructed.
     */
    init {
        Logger2.log(this)
    }
}
