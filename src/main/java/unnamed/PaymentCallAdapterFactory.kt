/*
 * Retrofit calls get(), which asks RxJava2's factory for an adapter and wraps it in
 * PaymentCallAdapter. adapt() hooks each reactive result's error path into convert(), and
 * convert() tries parseFieldErrors before falling back to status codes and exception kinds. The
 * factory's context and Gson are shared by every adapter it creates.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.IOException
import java.lang.reflect.Type

/**
 * The payment API's call adapters: RxJava2's, with failures turned into the app's exceptions. A
 * failed response whose body carries the payment service's field errors
 * (`{"message": {field: [code, …]}}`) becomes a ValidationException with localized messages;
 * other failures are wrapped as by ErrorHandlingCallAdapterFactory.
 */
internal class PaymentCallAdapterFactory private constructor(private val context: Context) : CallAdapter.Factory() {

    private val rxCallAdapterFactory = RxJava2CallAdapterFactory.create()
    private val gson = Gson()

    /**
     * Returning null when RxJava2 has no adapter for the return type lets Retrofit try its next
     * factory.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val delegate = rxCallAdapterFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return PaymentCallAdapter(delegate)
    }

    private inner class PaymentCallAdapter(
        private val delegate: CallAdapter<Any, Any>
    ) : CallAdapter<Any, Any> {

        override fun responseType(): Type = delegate.responseType()

        override fun adapt(call: Call<Any>): Any {
            // Each reactive type gets its own onErrorResumeNext so the caller still gets the type
            // it declared; any other adapted value is returned without conversion.
            return when (val adapted = delegate.adapt(call)) {
                is Observable<*> -> adapted.onErrorResumeNext { e: Throwable -> Observable.error(convert(e)) }
                is Flowable<*> -> adapted.onErrorResumeNext { e: Throwable -> Flowable.error(convert(e)) }
                is Single<*> -> adapted.onErrorResumeNext { e: Throwable -> Single.error(convert(e)) }
                is Maybe<*> -> adapted.onErrorResumeNext { e: Throwable -> Maybe.error(convert(e)) }
                is Completable -> adapted.onErrorResumeNext { e -> Completable.error(convert(e)) }
                else -> adapted
            }
        }
    }

    /**
     * Field errors win over the status code: a 403 with field errors becomes a
     * ValidationException, and a 403 without them becomes WrappedException2. A 404 reaches the
     * last line and becomes WrappedThrowableException, since HttpException is not an IOException.
     */
    private fun convert(e: Throwable): Throwable {
        if (e is HttpException) {
            parseFieldErrors(e)?.let { return it }
            when (e.code()) {
                403 -> return WrappedException2(e)
                500 -> return WrappedException(e)
            }
        }
        return if (e is IOException) WrappedRuntimeException(e) else WrappedThrowableException(e)
    }

    /**
     * Null when the body is missing, unreadable or has no field errors.
     */
    private fun parseFieldErrors(e: HttpException): ValidationException? {
        return try {
            // Reading consumes the error body, since an OkHttp body can be read only once.
            val body = e.response()?.errorBody()?.string() ?: return null
            val apiError = gson.fromJson(body, PaymentApi.ApiError::class.java)
            // A null or empty message returns null, so convert() goes on to the status code.
            if (apiError?.message.isNullOrEmpty()) null else ApiErrorMapper.localizeFieldErrors(context, apiError)
        } catch (parseError: Exception) {
            null
        }
    }

    companion object {
        fun create(context: Context): CallAdapter.Factory = PaymentCallAdapterFactory(context)
    }
}
