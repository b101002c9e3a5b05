/*
 * Defines the app-open adapter contract: the SDK drives load, show, isAdReady and destroy, and the
 * adapter answers through listener callbacks that each carry an optional extra-info Bundle.
 */
package io.cloudx.sdk.adapter

import android.app.Activity
import android.os.Bundle
import io.cloudx.sdk.CloudXError

/**
 * MAIN makes dispatchAdapterOperation switch to the main dispatcher; ANY runs the call on the
 * calling thread.
 */
enum class CloudXThreadRequirement { MAIN, ANY }

class CloudXAdapterLoadParams

class CloudXAdapterShowParams(val activity: Activity)

interface CloudXAppOpenAdapter {
    val loadThreadRequirement: CloudXThreadRequirement
    val showThreadRequirement: CloudXThreadRequirement
    fun load(params: CloudXAdapterLoadParams)
    fun show(params: CloudXAdapterShowParams)
    fun isAdReady(): Boolean
    fun destroy()
}

interface CloudXAppOpenAdapterListener {
    fun onAdLoaded(extraInfo: Bundle?)
    fun onAdError(error: CloudXError, extraInfo: Bundle?)
    fun onAdImpression(extraInfo: Bundle?)
    fun onAdClicked(extraInfo: Bundle?)
    fun onAdDisplayed(extraInfo: Bundle?)
    fun onAdHidden(extraInfo: Bundle?)
}
