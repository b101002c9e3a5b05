/*
 * Robolectric tests that drive AppOpenAdapterWrapperImpl through the stub adapter: one full load,
 * show, click and close cycle, and one load that fails because the network placement is empty.
 * Suspend calls run on the main looper via onMain, and tracker output is read back from ShadowLog.
 */
package io.cloudx.sdk.internal.ads.fullscreen.appopen

import adnetwork.stub.StubAppOpenAdapter
import android.app.Activity
import android.view.ViewGroup
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.internal.ads.AdLifecycleTracker
import io.cloudx.sdk.internal.ads.fullscreen.appopen.AppOpenAdapterWrapperEvent.*
import io.cloudx.sdk.internal.util.CXResult
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class AppOpenAdapterWrapperImplTest {
    private fun wrapper(networkPlacement: String) = AppOpenAdapterWrapperImpl(
        "unit", "stub", networkPlacement, 1.0, AdLifecycleTracker(), "auction", "bid",
    ) { StubAppOpenAdapter(it, networkPlacement) }

    /**
     * Launches on MainScope and drains the main looper, so result is set only if block finishes
     * without waiting on anything outside the looper; otherwise null is returned.
     */
    private fun <T> onMain(block: suspend () -> T): T? {
        var result: T? = null
        MainScope().launch { result = block() }
        idleMainLooper()
        return result
    }

    private fun log() = ShadowLog.getLogsForTag("AdLifecycleTracker").map { it.msg }

    @Test
    fun loadShowClickAndClose() {
        val ad = wrapper("net1")
        val events = mutableListOf<AppOpenAdapterWrapperEvent>()
        // This collector is queued before the load in onMain, so it subscribes first and sees
        // every event.
        MainScope().launch { ad.event.collect { events += it } }
        assertFalse(ad.isAdReady())
        assertEquals(CXResult.Success(Unit), onMain { ad.load() })
        assertTrue(ad.isAdReady())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        onMain { ad.show(activity, "home", "data") }
        val shown = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        shown.getChildAt(0).performClick()
        // Child 1 is the stub's Close button; clicking it removes the ad view from the content
        // frame and reports hidden.
        shown.getChildAt(1).performClick()
        idleMainLooper()

        assertEquals(listOf(Load, Show, Impression, Click, Hide), events)
        // Both log lines are expected to carry the load's extra info {placement=net1}, even though
        // the stub passes null extra info with impression and click.
        val fields = "placement=home customData=data extraInfo={placement=net1}"
        assertEquals(listOf("impression: $fields", "click: $fields"), log())
        assertNull(shown.parent)

        onMain { ad.load() }
        ad.destroy()
        assertFalse(ad.isAdReady())
    }

    @Test
    fun loadFailureCarriesNetworkError() {
        val ad = wrapper("")
        val error = CloudXError("no network placement")
        assertEquals(CXResult.Failure(error), onMain { ad.load() })
        assertEquals(listOf("error: $error"), log())
        assertEquals(error, ad.lastErrorEvent.value)
    }
}
