/*
 * Launcher activity that loads an app-open ad from the stub network as soon as it is created and
 * shows it under placement launch only if loading succeeds; the ad is released when the activity
 * is destroyed.
 */
package word.stacks.free.game.tower.swipe.blocks

import adnetwork.stub.StubAppOpenAdapter
import android.app.Activity
import android.os.Bundle
import android.util.Log
import io.cloudx.sdk.internal.ads.AdLifecycleTracker
import io.cloudx.sdk.internal.ads.fullscreen.appopen.AppOpenAdapterWrapperImpl
import io.cloudx.sdk.internal.util.CXResult
import kotlinx.coroutines.*

class MainActivity : Activity() {
    private val scope = MainScope()
    private val appOpenAd = AppOpenAdapterWrapperImpl(
        "app_open", "stub", NETWORK_PLACEMENT, 0.0, AdLifecycleTracker(), "", "",
    ) { StubAppOpenAdapter(it, NETWORK_PLACEMENT) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scope.launch {
            val result = appOpenAd.load()
            Log.i("MainActivity", "load: $result")
            if (result is CXResult.Success) appOpenAd.show(this@MainActivity, "launch", null)
        }
    }

    override fun onDestroy() {
        // The scope is cancelled before the ad is destroyed so a pending load coroutine does not
        // go on to show it.
        scope.cancel()
        appOpenAd.destroy()
        super.onDestroy()
    }
}

private const val NETWORK_PLACEMENT = "app_open_network"
