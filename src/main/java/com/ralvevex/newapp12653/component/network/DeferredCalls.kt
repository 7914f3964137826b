package com.ralvevex.newapp12653.component.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.experimental.CoroutineCallAdapterFactory
import kotlinx.coroutines.experimental.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.Type
import java.util.Collections
import java.util.WeakHashMap

/**
 * CoroutineCallAdapterFactory that also remembers the Retrofit call behind each Deferred, so that
 * TokenErrorHandler can send a request again after a token refresh: a failed Deferred keeps its
 * error for good.
 */
object DeferredCalls : CallAdapter.Factory() {

    private val coroutineFactory = CoroutineCallAdapterFactory()
    private val calls = Collections.synchronizedMap(WeakHashMap<Deferred<*>, () -> Deferred<*>>())

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val adapter = coroutineFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Deferred<Any>>?
                ?: return null
        return object : CallAdapter<Any, Deferred<Any>> {
            override fun responseType(): Type = adapter.responseType()

            override fun adapt(call: Call<Any>): Deferred<Any> =
                    adapter.adapt(call).also { calls[it] = { adapt(call.clone()) } }
        }
    }

    /**
     * A new Deferred of the same request, sent now; the given one if Retrofit did not make it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> retry(deferred: Deferred<T>): Deferred<T> = (calls[deferred]?.invoke() ?: deferred) as Deferred<T>
}
