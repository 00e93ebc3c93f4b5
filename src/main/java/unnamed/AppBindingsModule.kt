/*
 * Dagger module that binds ProfileSessionImpl as the ProfileManager and ProfileRepository as the
 * AuthRepository, with each kept as one instance per Singleton component.
 */
package unnamed

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppBindingsModule {

    @Provides
    @Singleton
    fun provideManager(manager: ProfileSessionImpl): ProfileManager {
        return manager
    }

    @Provides
    @Singleton
    fun provideRepository(repository: ProfileRepository): AuthRepository {
        return repository
    }
}
