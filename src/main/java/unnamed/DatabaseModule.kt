/*
 * Dagger module that exposes each DAO as a property of AppDatabase.getInstance(context). Five
 * providers are @Singleton, so Dagger caches each result once per component. FifthDao's provider
 * is unscoped, so every injection calls getInstance again.
 */
package unnamed

import android.content.Context
import com.miralio.storage.AppDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DatabaseModule {

    @Provides
    @Singleton
    fun provideFirstDao(context: Context): FirstDao {
        return AppDatabase.getInstance(context).firstDao
    }

    @Provides
    @Singleton
    fun provideSecondDao(context: Context): SecondDao {
        return AppDatabase.getInstance(context).secondDao
    }

    /**
     * Dagger binds by return type, so this method supplies OrderStorage whatever the method is
     * called.
     */
    @Provides
    @Singleton
    fun provideThirdDao(context: Context): OrderStorage {
        return AppDatabase.getInstance(context).orderStorage
    }

    @Provides
    @Singleton
    fun provideFourthDao(context: Context): FourthDao {
        return AppDatabase.getInstance(context).fourthDao
    }

    /**
     * Without a scope, each request for FifthDao runs this method again.
     */
    @Provides
    fun provideFifthDao(context: Context): FifthDao {
        return AppDatabase.getInstance(context).fifthDao
    }

    @Provides
    @Singleton
    fun provideSixthDao(context: Context): InvoiceDao {
        return AppDatabase.getInstance(context).invoiceDao
    }
}
