/*
 * Provides a success-or-failure result type with extension builders, plus a factory for
 * main-thread coroutine scopes.
 */
package io.cloudx.sdk.internal.util

import io.cloudx.sdk.CloudXError
import kotlinx.coroutines.*

sealed class CXResult<out T> {
    data class Success<out T>(val value: T) : CXResult<T>()
    data class Failure(val error: CloudXError) : CXResult<Nothing>()
}

fun <T> T.toSuccess(): CXResult<T> = CXResult.Success(this)

fun CloudXError.toFailure(): CXResult<Nothing> = CXResult.Failure(this)

object ThreadUtils {
    // SupervisorJob keeps one failed child from cancelling its siblings.
    fun createMainScope(name: String) = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineName(name))
}
