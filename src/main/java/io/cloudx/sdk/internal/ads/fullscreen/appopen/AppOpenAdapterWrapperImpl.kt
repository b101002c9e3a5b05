/*
 * Wraps an app-open network adapter so callers get a suspending load result and a stream of
 * lifecycle events. The adapter is built at construction with a listener that copies load extra
 * info, reports errors, impressions and clicks to the lifecycle tracker, and re-emits each
 * callback as an event through a main-thread scope. load subscribes to that event flow, dispatches
 * the adapter's load, then waits for the first Load or Error. show records placement and custom
 * data for later tracking, and destroy cancels the scope and destroys the adapter.
 */
package io.cloudx.sdk.internal.ads.fullscreen.appopen

import android.app.Activity
import android.os.Bundle

import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.adapter.CloudXAppOpenAdapter
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterListener
import io.cloudx.sdk.internal.cloudXAdValues
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.ads.AdLifecycleTracker
import io.cloudx.sdk.internal.ads.copyExtraInfo
import io.cloudx.sdk.internal.ads.dispatchAdapterOperation
import io.cloudx.sdk.internal.ads.mergeEventExtraInfo
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess

import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class AppOpenAdapterWrapperImpl(
    override val adUnitId: String,
    override val networkName: String,
    override val networkPlacement: String?,
    override val revenue: Double,
    private val adLifecycleTracker: AdLifecycleTracker,
    auctionPayload: String,
    bidPayload: String,
    arbiterAuctionPayload: String? = null,
    arbiterBidPayload: String? = null,
    createAppOpenAdapter: (listener: CloudXAppOpenAdapterListener) -> CloudXAppOpenAdapter,
) : AppOpenAdapterWrapper {

    override var placement: String? = null
        private set
    private var customData: String? = null
    /**
     * Volatile so the bundle copied in onAdLoaded is seen by later impression and click callbacks
     * even if they arrive on another thread.
     */
    @Volatile
    private var loadExtraInfo: Bundle? = null

    override val adFormat: CloudXAdFormat = CloudXAdFormat.APP_OPEN
    override val adValues: Map<String, String> =
        cloudXAdValues(auctionPayload, bidPayload, arbiterAuctionPayload, arbiterBidPayload)

    private val scope = ThreadUtils.createMainScope("AppOpenAdapterWrapper")

    /**
     * Has no replay and no buffer, so an event emitted while nobody collects is dropped; load
     * relies on subscribing first.
     */
    private val _event = MutableSharedFlow<AppOpenAdapterWrapperEvent>()
    /**
     * Holds only the most recent adapter error, null until one occurs.
     */
    private val _lastErrorEvent = MutableStateFlow<CloudXError?>(null)

    override val event: SharedFlow<AppOpenAdapterWrapperEvent> = _event
    override val lastErrorEvent: StateFlow<CloudXError?> = _lastErrorEvent

    /**
     * Built during construction, after scope and the flows above are initialised, so callbacks
     * fired at any point can use them.
     */
    private val appOpenAdapter = createAppOpenAdapter(createAdapterListener())

    private fun createAdapterListener() = object : CloudXAppOpenAdapterListener {
        override fun onAdLoaded(extraInfo: Bundle?) {
            // Copied synchronously, before the event is launched, so impression and click tracking
            // merge against this load's data.
            loadExtraInfo = copyExtraInfo(extraInfo)
            scope.launch {
                _event.emit(AppOpenAdapterWrapperEvent.Load)
            }
        }

        override fun onAdError(error: CloudXError, extraInfo: Bundle?) {
            // Tracking runs directly in the callback; only emission goes through the scope, so
            // after destroy the error is still tracked but no event is emitted.
            adLifecycleTracker.trackError(error)
            scope.launch {
                _event.emit(AppOpenAdapterWrapperEvent.Error(error))
                // Set only after emit returns, so collectors of event see the Error before
                // lastErrorEvent changes.
                _lastErrorEvent.value = error
            }
        }

        override fun onAdImpression(extraInfo: Bundle?) {
            // Uses the placement and customData from the latest show call, both null if show was
            // never called.
            adLifecycleTracker.trackImpression(
                placement = placement,
                customData = customData,
                extraInfo = effectiveExtraInfo(extraInfo),
            )
            scope.launch {
                _event.emit(AppOpenAdapterWrapperEvent.Impression)
            }
        }

        override fun onAdClicked(extraInfo: Bundle?) {
            adLifecycleTracker.trackClick(
                placement = placement,
                customData = customData,
                extraInfo = effectiveExtraInfo(extraInfo),
            )
            scope.launch {
                _event.emit(AppOpenAdapterWrapperEvent.Click)
            }
        }

        override fun onAdDisplayed(extraInfo: Bundle?) {
            scope.launch {
                _event.emit(AppOpenAdapterWrapperEvent.Show)
            }
        }

        override fun onAdHidden(extraInfo: Bundle?) {
            scope.launch {
                _event.emit(AppOpenAdapterWrapperEvent.Hide)
            }
        }
    }

    private fun effectiveExtraInfo(eventExtraInfo: Bundle?): Bundle? {
        return mergeEventExtraInfo(loadExtraInfo, eventExtraInfo)
    }

    override fun destroy() {
        // Once the scope is cancelled, an unfinished load's await throws CancellationException
        // instead of returning a result.
        scope.cancel()
        appOpenAdapter.destroy()
    }

    override fun isAdReady(): Boolean = appOpenAdapter.isAdReady()

    override suspend fun load(): CXResult<Unit> {
        // Subscribe before loading so the first Load or Error event is not missed.
        val resultDeferred = scope.async {
            event.first { it is AppOpenAdapterWrapperEvent.Load || it is AppOpenAdapterWrapperEvent.Error }
        }

        val loadParams = AdapterParamsFactory.createLoadParams()
        dispatchAdapterOperation(appOpenAdapter.loadThreadRequirement) {
            appOpenAdapter.load(loadParams)
        }

        val result = resultDeferred.await()
        // The first predicate only matches Load or Error, so anything other than Error here is
        // Load and maps to success.
        return if (result is AppOpenAdapterWrapperEvent.Error) {
            result.error.toFailure()
        } else {
            Unit.toSuccess()
        }
    }

    override suspend fun show(activity: Activity, placement: String?, customData: String?) {
        // Stored before dispatching show so impression and click callbacks it triggers are tracked
        // with these values.
        this.placement = placement
        this.customData = customData

        dispatchAdapterOperation(appOpenAdapter.showThreadRequirement) {
            appOpenAdapter.show(AdapterParamsFactory.createShowParams(activity))
        }
    }
}
