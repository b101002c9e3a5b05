/*
 * Declares the SDK-side view of one app-open ad: identity and pricing fields, suspend load and
 * show, and a stream of lifecycle events. Callers collect event for Load, Show, Impression, Click,
 * Hide and Error, while lastErrorEvent exposes an error as a state that can be read at any time.
 */
package io.cloudx.sdk.internal.ads.fullscreen.appopen

import android.app.Activity
import io.cloudx.sdk.*
import io.cloudx.sdk.internal.util.CXResult
import kotlinx.coroutines.flow.*

internal interface AppOpenAdapterWrapper {
    val adUnitId: String
    val networkName: String
    val networkPlacement: String?
    val revenue: Double
    val placement: String?
    val adFormat: CloudXAdFormat
    val adValues: Map<String, String>
    val event: SharedFlow<AppOpenAdapterWrapperEvent>
    val lastErrorEvent: StateFlow<CloudXError?>
    fun destroy()
    fun isAdReady(): Boolean
    suspend fun load(): CXResult<Unit>
    suspend fun show(activity: Activity, placement: String?, customData: String?)
}

internal sealed class AppOpenAdapterWrapperEvent {
    data object Load : AppOpenAdapterWrapperEvent()
    data object Impression : AppOpenAdapterWrapperEvent()
    data object Click : AppOpenAdapterWrapperEvent()
    data object Show : AppOpenAdapterWrapperEvent()
    data object Hide : AppOpenAdapterWrapperEvent()
    /**
     * Error is the only event with a payload; the others are data objects, so list comparisons
     * such as listOf(Load, Show) work directly.
     */
    data class Error(val error: CloudXError) : AppOpenAdapterWrapperEvent()
}
