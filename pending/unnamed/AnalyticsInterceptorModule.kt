package unnamed

import com.facebook.stetho.okhttp3.StethoInterceptor
import dagger.Module
import dagger.Provides
import javax.inject.Named
import okhttp3.Interceptor

/**
 * Dagger module whose nested module provides the named interceptors.
 */
@Module
class AnalyticsInterceptorModule : NetworkModule() {

    @Module
    class NamedInterceptorProviders {

        /**
         * Only this provider creates a new object. The others return the instance injected into
         * them.
         */
        @Provides
        @Named
        fun provideStethoInterceptor(): Interceptor {
            return StethoInterceptor()
        }

        /**
         * The injected implementation is exposed under the interceptor type so it can be bound by
         * name.
         */
        @Provides
        @Named
        fun provideCustomInterceptor(interceptor: CustomInterceptor): Interceptor {
            return interceptor
        }

        /**
         * Returns the given interceptor unchanged under this binding.
         */
        @Provides
        @Named
        fun provideWrappedInterceptor(interceptor: Interceptor): Interceptor {
            return interceptor
        }

        /**
         * Returns the given interceptor unchanged under this binding.
         */
        @Provides
        @Named
        fun provideDecoratedInterceptor(interceptor: Interceptor): Interceptor {
            return interceptor
        }

        @Provides
        @Named
        fun providePartnershipInterceptor(partnershipInterceptor: HeaderInterceptor): Interceptor {
            return partnershipInterceptor
        }
    }
}
