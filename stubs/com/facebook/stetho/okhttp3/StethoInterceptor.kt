// Stand-in for Stetho's OkHttp interceptor (com.facebook.stetho:stetho-okhttp3), which no registry here serves.
// It passes every request on unchanged and reports nothing to any debugger.
package com.facebook.stetho.okhttp3

import okhttp3.Interceptor
import okhttp3.Response

class StethoInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
