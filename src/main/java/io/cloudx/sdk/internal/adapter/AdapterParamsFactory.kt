/*
 * Creates the parameter objects passed to adapter load and show; only show params carry an
 * Activity.
 */
package io.cloudx.sdk.internal.adapter

import android.app.Activity
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams

internal object AdapterParamsFactory {
    fun createLoadParams() = CloudXAdapterLoadParams()
    fun createShowParams(activity: Activity) = CloudXAdapterShowParams(activity)
}
