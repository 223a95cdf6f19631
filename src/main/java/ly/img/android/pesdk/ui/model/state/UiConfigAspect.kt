package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Aspects match within 0.01, so 1.77 matches a 16:9 source.
 */
class UiConfigAspect(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** When the transform tool opens at start: never, always, or when the source matches no allowed aspect. */
    enum class ForceCrop { SHOW_TOOL_NEVER, SHOW_TOOL_ALWAYS, SHOW_TOOL_WHEN_CROP_UNMATCHED }

    /**
     * RevertStrategy.NONE: changing this is configuration, not an edit.
     */
    var forceCropMode by value(ForceCrop.SHOW_TOOL_NEVER, RevertStrategy.NONE)

    /** The allowed aspects, width / height; empty: any. */
    var aspectList by value<List<Float>>(emptyList(), RevertStrategy.NONE)
}
