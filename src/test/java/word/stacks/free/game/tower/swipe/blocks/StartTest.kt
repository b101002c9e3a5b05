/*
 * Launches MainActivity under Robolectric and checks that exactly one impression is tracked for
 * the launch placement, and that the app label and icon resources are as expected.
 */
package word.stacks.free.game.tower.swipe.blocks

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherShowsAppOpenAd() {
        // Prints Logcat to standard output so tracker lines appear in the test log.
        ShadowLog.stream = System.out
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling runs the load-and-show coroutine queued in onCreate.
        idleMainLooper()
        assertEquals(
            listOf("impression: placement=launch customData=null extraInfo={placement=app_open_network}"),
            ShadowLog.getLogsForTag("AdLifecycleTracker").map { it.msg },
        )
        val app = activity.applicationInfo
        assertEquals("Word Stacks", app.loadLabel(activity.packageManager))
        assertEquals(R.mipmap.app_icon, app.icon)
        assertEquals(48, activity.resources.getDrawable(R.mipmap.app_icon_round, null).intrinsicWidth)
    }
}
