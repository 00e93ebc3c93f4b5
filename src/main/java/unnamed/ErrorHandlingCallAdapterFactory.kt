/*
 * Wraps Retrofit's RxJava 2 call adapters so that errors from API calls reach subscribers as this
 * program's own exception types. The factory lets the RxJava 2 factory build each adapter, and the
 * adapter then attaches an error handler to whichever Rx type it returns. converException maps
 * HTTP status codes to exceptions and parses the error body for 400, 406 and 429; for 400 and 429
 * it tries parseMapError before parseListError.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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

internal class ErrorHandlingCallAdapterFactory private constructor(private val context: Context) : CallAdapter.Factory() {

    private val platform = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A null from the RxJava 2 factory means the return type is not an Rx type, and returning
        // null lets Retrofit try its other adapter factories.
        val delegate = platform.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return ErrorHandlingCallAdapter<Any, Any>(
                context,
                retrofit,
                delegate)
    }

    class ErrorHandlingCallAdapter<R, T> constructor(
            private val context: Context,
            private val retrofit: Retrofit,
            private val delegate: CallAdapter<R, T>?) : CallAdapter<R, Any> {

        private val gson = Gson()

        override fun responseType(): Type? {
            return delegate?.responseType()
        }

        override fun adapt(call: Call<R>?): Any? {
            if (call != null) {
                var adapt: Any? = delegate?.adapt(call)
                // Each Rx type needs its own onErrorResumeNext, and any other result passes
                // through without error conversion.
                when (adapt) {
                    is Observable<*> -> adapt = adapt.onErrorResumeNext { e: Throwable -> Observable.error(converException(e)) }
                    is Flowable<*> -> adapt = adapt.onErrorResumeNext { e: Throwable -> Flowable.error(converException(e)) }
                    is Single<*> -> adapt = adapt.onErrorResumeNext { e: Throwable -> Single.error(converException(e)) }
                    is Maybe<*> -> adapt = adapt.onErrorResumeNext { e: Throwable -> Maybe.error(converException(e)) }
                    is Completable -> adapt = adapt.onErrorResumeNext { e -> Completable.error(converException(e)) }
                }
                return adapt
            }
            return null
        }


        private fun converException(e: Throwable): Exception {
            if (e is HttpException) {
                // Status codes with no case here, and 400, 406 or 429 responses without an error
                // body, fall through to the final check, which yields WrappedThrowableException
                // because HttpException is not an IOException.
                when (e.code()) {
                    403 -> return WrappedException2(e)
                    500 -> return WrappedException(e)
                    429, 400 -> {
                        try {
                            val body = e.response()?.errorBody()?.string()
                            if (body != null) {
                                // Falls back from the map shape to the list shape, and then to an
                                // empty ValidationException when neither one parses.
                                return parseMapError(body) ?: parseListError(body) ?: ValidationException(mapOf())
                            }
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                            return ValidationException(mapOf())
                        }
                    }
                    406 -> {
                        try {
                            // The TypeToken keeps the generic map type, so Retrofit's registered
                            // converter can decode a map of error keys to ApiError.
                            val token = object : TypeToken<HashMap<String, TradingApi.ApiError>>() {}.type
                            val converter = retrofit.responseBodyConverter<HashMap<String, TradingApi.ApiError>>(token, emptyArray())
                            val body = e.response()?.errorBody()
                            if (body != null){
                                // A null conversion throws here and, like any other decoding
                                // failure, is caught and reported as WrappedThrowableException.
                                val map = converter.convert(body)!!
                                val apiErrors = ApiErrorMapper.toApiErrors(map)

                                return ApiErrorException(apiErrors.toMutableMap())
                            }
                        } catch (e1: Exception) {
                           return WrappedThrowableException(e)
                        }
                    }
                }
            }
            // Network and I/O failures become WrappedRuntimeException, and anything else is
            // wrapped as WrappedThrowableException.
            return if (e is IOException) {
                WrappedRuntimeException(e)
            } else WrappedThrowableException(e)
        }

        fun parseMapError(body: String): ValidationException? {
            try {
                val errorData = gson.fromJson(body, ValidationExceptionData::class.java)

                // Keeps only the first message for each field, or an empty string when a field's
                // list is empty; a body without errors gives null.
                errorData.errors?.let { errors ->
                    return ValidationException(errors.mapValues { it.value.firstOrNull().orEmpty() })
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }

            return null
        }

        fun parseListError(body: String): ValidationException? {
            try {
                val errorData = gson.fromJson(body, ValidationExceptionDataV2::class.java)

                errorData.details?.let { details ->
                    val errors = mutableMapOf<String, String>()
                    // A field named twice keeps its last localized message.
                    details.forEach {
                        val (key, value) = it.field to ApiErrorMapper.localizeMessage(context, it.message)
                        errors[key] = value
                    }
                    return ValidationException(errors)
                }

                // With no details, the top-level message is stored under the key "error"; with
                // neither, or on a parse failure, the method returns null.
                errorData.message?.let {
                    return ValidationException(mapOf("error" to ApiErrorMapper.localizeMessage(context, it)))
                }

            } catch (e1: Exception) {
                e1.printStackTrace()
            }

            return null
        }
    }

    companion object {
        fun create(context: Context): CallAdapter.Factory {
            return ErrorHandlingCallAdapterFactory(context)
        }
    }
}
