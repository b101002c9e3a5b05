/*
 * Logs errors, impressions and clicks to Logcat under the AdLifecycleTracker tag, and supplies
 * helpers for copying and merging extra-info Bundles and for running adapter calls on the thread
 * each one requires.
 */
package io.cloudx.sdk.internal.ads

import android.os.Bundle
import android.util.Log
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.adapter.CloudXThreadRequirement
import kotlinx.coroutines.*

/** Logs each ad event with its fields; the SDK's tracking server is not rebuilt and nothing is sent. */
internal class AdLifecycleTracker {
    fun trackError(error: CloudXError) = log("error: $error")

    fun trackImpression(placement: String?, customData: String?, extraInfo: Bundle?) =
        log("impression", placement, customData, extraInfo)

    fun trackClick(placement: String?, customData: String?, extraInfo: Bundle?) =
        log("click", placement, customData, extraInfo)

    // Keys are sorted so the output is stable, e.g. a Bundle holding b=2 and a=1 prints {a=1,b=2};
    // a null Bundle prints extraInfo=null.
    @Suppress("DEPRECATION")
    private fun log(event: String, placement: String?, customData: String?, extraInfo: Bundle?) =
        log("$event: placement=$placement customData=$customData extraInfo=" +
            extraInfo?.keySet()?.sorted()?.joinToString(",", "{", "}") { "$it=${extraInfo.get(it)}" })

    private fun log(message: String) { Log.i("AdLifecycleTracker", message) }
}

/**
 * Bundle's copy constructor is shallow, but later puts or removes on the caller's Bundle no longer
 * show in the copy.
 */
internal fun copyExtraInfo(extraInfo: Bundle?): Bundle? = extraInfo?.let { Bundle(it) }

/**
 * Event entries overwrite load entries with the same key because they are put last; the result is
 * null only when both inputs are null.
 */
internal fun mergeEventExtraInfo(load: Bundle?, event: Bundle?): Bundle? =
    if (load == null && event == null) null else Bundle().apply { load?.let(::putAll); event?.let(::putAll) }

internal suspend fun dispatchAdapterOperation(requirement: CloudXThreadRequirement, block: () -> Unit) {
    if (requirement == CloudXThreadRequirement.MAIN) withContext(Dispatchers.Main.immediate) { block() } else block()
}
