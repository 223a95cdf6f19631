/*
 * Decides whether the source's aspect ratio forces the crop tool, by comparing LoadState's size
 * with UiConfigAspect's allowed aspects.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import kotlin.math.abs

class TransformSettings(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** The source's aspect matches none of the allowed aspects; none listed: false. */
    fun needForceCrop(): Boolean {
        val aspects = holder!![UiConfigAspect::class].aspectList
        val source = holder!![LoadState::class]
        // Width over height, e.g. 1920 × 1080 gives 1.7778, which matches a listed 16/9 within
        // 0.01.
        val aspect = source.width.toFloat() / source.height
        return aspects.isNotEmpty() && aspects.none { abs(it - aspect) < 0.01f }
    }
}
