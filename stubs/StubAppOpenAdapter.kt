// Ad-network stand-in: loads for a non-empty placement, shows a plain ad to click and close.
package adnetwork.stub

import android.graphics.Color
import android.os.Bundle
import android.view.*
import android.view.ViewGroup.LayoutParams.*
import android.widget.*
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.adapter.*

class StubAppOpenAdapter(
    private val listener: CloudXAppOpenAdapterListener,
    private val placement: String?,
) : CloudXAppOpenAdapter {
    override val loadThreadRequirement = CloudXThreadRequirement.ANY
    override val showThreadRequirement = CloudXThreadRequirement.MAIN
    private var loaded = false

    override fun load(params: CloudXAdapterLoadParams) {
        if (placement.isNullOrEmpty()) return listener.onAdError(CloudXError("no network placement"), null)
        loaded = true
        listener.onAdLoaded(Bundle().apply { putString("placement", placement) })
    }

    override fun show(params: CloudXAdapterShowParams) {
        if (!loaded) return listener.onAdError(CloudXError("show before load"), null)
        loaded = false
        val activity = params.activity
        val ad = FrameLayout(activity).apply { setBackgroundColor(Color.rgb(0, 90, 160)) }
        ad.addView(TextView(activity).apply {
            text = "Ad"
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setOnClickListener { listener.onAdClicked(null) }
        })
        ad.addView(Button(activity).apply {
            text = "Close"
            setOnClickListener { (ad.parent as ViewGroup).removeView(ad); listener.onAdHidden(null) }
        }, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        activity.addContentView(ad, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        listener.onAdDisplayed(null)
        listener.onAdImpression(null)
    }

    override fun isAdReady() = loaded

    override fun destroy() {
        loaded = false
    }
}
